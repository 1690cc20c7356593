/*
 * Resets a registered user's password through ZF_FindPassword. The test requests an SMS code,
 * types the code read back from the stub server, and submits a new password. It then checks that
 * login succeeds with the new password and fails with the old one.
 */
package com.prilazo.tools.demo.ui.activity;

import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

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
        String phone = Start.register("old", "1", null);
        ZF_FindPassword find = Robolectric.buildActivity(ZF_FindPassword.class).setup().get();
        find.etPhone.setText(phone);
        Start.click(find.btnGetcode);
        // The code must have been sent before it can be read back.
        StubServer.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        find.etCode.setText(Start.smsCode(phone));
        find.etPassword.setText("new");
        Start.click(find.btnSubmit);
        StubServer.await(find::isFinishing);
        // Start.login(phone, password) is compared as 1 for an accepted login and 0 for a refused
        // one.
        assertEquals(1, Start.login(phone, "new"));
        assertEquals(0, Start.login(phone, "old"));
    }
}
