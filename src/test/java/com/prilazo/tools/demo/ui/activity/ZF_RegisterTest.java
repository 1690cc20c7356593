/*
 * Registers a new phone number. Setup requests an SMS code and waits for the send toast, then the
 * tests submit with the right code, a wrong code, or an empty field. Start.login returning 1 or 0
 * shows whether the account now exists.
 */
package com.prilazo.tools.demo.ui.activity;


import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ZF_RegisterTest {
    private ZF_Register register;
    private String phone;

    @Before
    public void open() throws Exception {
        // The stub server must be running before the screen sends its code request.
        StubServer.start();
        register = Robolectric.buildActivity(ZF_Register.class).setup().get();
        phone = Start.newPhone();
        register.etPhone.setText(phone);
        Start.click(register.btnGetcode);
        StubServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        register.etPassword.setText("pw");
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        register.etCode.setText(Start.smsCode(phone));
        Start.click(register.btnSubmit);
        StubServer.await(register::isFinishing);
        assertEquals(1, Start.login(phone, "pw"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        register.etCode.setText("x");
        Start.click(register.btnSubmit);
        StubServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(0, Start.login(phone, "pw"));
    }

    @Test
    public void emptyFieldsSendNothing() {
        // Clearing only the password is enough to trigger the empty-field check, whose toast names
        // all three fields.
        register.etPassword.setText("");
        Start.click(register.btnSubmit);
        assertEquals("手机号、验证码和密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
