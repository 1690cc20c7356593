package com.prilazo.tools.demo.ui.activity;

import android.content.SharedPreferences;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_LoginTest {
    private String phone;
    private ZF_Login login;

    @Before
    public void open() throws Exception {
        StubServer.start();
        phone = Start.register("pw1", "1", null);
        login = Robolectric.buildActivity(ZF_Login.class).setup().get();
        login.etUsername.setText(phone);
    }

    @Test
    public void logsInSavesTheSessionAndOpensTheHomePage() throws Exception {
        login.etPassword.setText("pw1");
        Start.click(login.btnSubmit);
        StubServer.await(login::isFinishing);
        assertEquals(ZF_HomePage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences city = login.getSharedPreferences("cityinfo", 0);
        assertEquals(32, city.getString("token", "").length());
        assertEquals("1", city.getString("city_id", ""));
        assertEquals(phone, city.getString("user_nickname", ""));

        ZF_Login again = Robolectric.buildActivity(ZF_Login.class).setup().get();
        assertEquals(phone, again.etUsername.getText().toString());
        assertEquals("pw1", again.etPassword.getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        login.etPassword.setText("nope");
        Start.click(login.btnSubmit);
        StubServer.await(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("cityinfo", 0).contains("token"));
    }

    @Test
    public void emptyFieldsSendNothingAndTheLinksOpenTheirScreens() {
        login.etPassword.setText("");
        Start.click(login.btnSubmit);
        assertEquals("账户和密码不能为空", ShadowToast.getTextOfLatestToast());
        Start.click(login.btnRegister);
        assertEquals(ZF_Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Start.click(login.btnLostpassword);
        assertEquals(ZF_FindPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
