/*
 * Covers the settings screen's cache clearing, two simple buttons, and logout. The cache test
 * writes a file into ZFJL/img on external storage before the screen opens, because the size is
 * asserted right after setup. The logout test checks that the server stops accepting the old
 * token.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Environment;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.prilazo.tools.demo.ui.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_SetingTest {

    @Test
    public void clearsTheCacheFolder() throws Exception {
        StubServer.start();
        File cache = new File(Environment.getExternalStorageDirectory(), "ZFJL/img");
        // mkdirs must create the folder fresh. If the folder already exists the call returns false
        // and the test fails.
        assertTrue(cache.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            // 1536 bytes is 1.5 × 1024, which the screen shows as "1.50KB".
            out.write(new byte[1536]);
        }
        ZF_Seting seting = Robolectric.setupActivity(ZF_Seting.class);
        assertEquals("1.50KB", text(seting.getWindow().getDecorView(), R.id.tv_cookie));
        Start.click(seting.findViewById(R.id.btn_coke));
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0B", text(seting.getWindow().getDecorView(), R.id.tv_cookie));
        // Clearing removes the whole ZFJL folder, not just img.
        assertFalse(cache.getParentFile().exists());

        Start.click(seting.findViewById(R.id.btn_dingyue));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        Start.click(seting.findViewById(R.id.btn_ewm));
        assertEquals(ZF_Share.class.getName(), shadowOf(seting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheTokenAndStartsAFreshLogin() throws Exception {
        String token = Start.login("out");
        ZF_Seting seting = Robolectric.setupActivity(ZF_Seting.class);
        Start.click(seting.findViewById(R.id.btn_resetlogin));
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        Intent login = shadowOf(seting).getNextStartedActivity();
        assertEquals(ZF_Login.class.getName(), login.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK drops the back stack, so back cannot return to screens of the
        // ended session.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(seting.isFinishing());
        // Logout reaches the server asynchronously, so the test polls until getuserinfo answers
        // the old token with code 0. A failed call is rethrown as an AssertionError so the lambda
        // can report it.
        StubServer.await(() -> {
            try {
                return Start.api("fcweb/public/api/user/getuserinfo", "token", token).get("code").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
