package com.prilazo.tools.demo.ui.activity;

import com.prilazo.tools.demo.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZF_FindPasswordTest {

    @Test
    public void setsANewPasswordWithTheSmsCode() throws Exception {
        StubServer.start();
        String phone = LoginAccounts.register("old");
        ZF_FindPassword find = Robolectric.buildActivity(ZF_FindPassword.class).setup().get();
        find.etPhone.setText(phone);
        LoginAccounts.tap(find.btnGetcode);
        StubServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        find.etCode.setText(LoginAccounts.smsCode(phone));
        find.etPassword.setText("new");
        LoginAccounts.tap(find.btnSubmit);
        StubServer.await(find::isFinishing);
        assertEquals(1, LoginAccounts.login(phone, "new"));
        assertEquals(0, LoginAccounts.login(phone, "old"));
    }
}
