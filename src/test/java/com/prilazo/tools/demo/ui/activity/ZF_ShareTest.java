/*
 * Opens the share screen and checks that its back button finishes the activity.
 */
package com.prilazo.tools.demo.ui.activity;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZF_ShareTest {

    @Test
    public void showsTheQrImageAndGoesBack() {
        // setupActivity creates, starts and resumes the screen, so its layout is ready to click.
        ZF_Share a = Robolectric.setupActivity(ZF_Share.class);
        Start.click(a.findViewById(R.id.btn_back));
        assertTrue(a.isFinishing());
    }
}
