/*
 * Opens the ZF_KeFu support screen, waits for the service QQ number to arrive from the stub server
 * and checks how it is shown. It then drops and restores window focus and checks that the latest
 * popup is still the same loading popup, now hidden. That shows focus coming back sends no second
 * request. Finally, the back button must finish the activity.
 */
package com.prilazo.tools.demo.ui.activity;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_KeFuTest {

    @Test
    public void showsTheServiceQqFromTheServiceAddress() throws Exception {
        StubServer.start();
        // Focus is given during setup so that the loading popup checked below is the one created
        // on this first focus.
        ZF_KeFu a = Robolectric.buildActivity(ZF_KeFu.class).setup().windowFocusChanged(true).get();
        TextView qq = a.findViewById(R.id.tv_kefu);
        StubServer.await(() -> qq.getText().length() > 0);
        assertEquals("客服QQ:800012345", qq.getText().toString());
        // focus lost and back: the one popup, down, and no second request
        PopupWindow loading = shadowOf(a.getApplication()).getLatestPopupWindow();
        a.onWindowFocusChanged(false);
        a.onWindowFocusChanged(true);
        assertSame(loading, shadowOf(a.getApplication()).getLatestPopupWindow());
        assertFalse(loading.isShowing());
        Start.click(a.findViewById(R.id.btn_back));
        assertTrue(a.isFinishing());
    }
}
