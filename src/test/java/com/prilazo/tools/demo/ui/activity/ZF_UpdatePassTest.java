/*
 * Drives the password-change screen under Robolectric: setUp logs in through Start, then each test
 * types into the two password fields, taps submit and reads the latest toast. An empty or
 * mismatched pair keeps the activity open. A matching pair makes it finish. After that, the test
 * expects Start.login with the new password to return 1. StubServer.await polls until the
 * asynchronous submit has finished the activity.
 */
package com.prilazo.tools.demo.ui.activity;

import android.widget.EditText;

import com.prilazo.tools.demo.R;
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
public class ZF_UpdatePassTest {

    @Before
    public void setUp() throws Exception {
        Start.login("pass");
    }

    @Test
    public void testUpdatePassChangesThePassword() throws Exception {
        // TestUpdatePass is built with windowFocusChanged(true), so the activity gets its focus
        // callback before the fields are filled; the second test uses setupActivity alone.
        TestUpdatePass a = Robolectric.buildActivity(TestUpdatePass.class).setup().windowFocusChanged(true).get();
        ((EditText) a.findViewById(R.id.et_password)).setText("pw2");
        ((EditText) a.findViewById(R.id.et_password2)).setText("pw3");
        Start.click(a.findViewById(R.id.btn_submit));
        // No await is needed here, because the test expects the mismatch to be rejected on the
        // click itself, before any request.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_password2)).setText("pw2");
        Start.click(a.findViewById(R.id.btn_submit));
        StubServer.await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The test expects 1 from a login with pw2 and 0 from a login with pw1, so the stored
        // password must have changed to pw2.
        assertEquals(1, Start.login(Start.phone, "pw2"));
        assertEquals(0, Start.login(Start.phone, "pw1"));
    }

    @Test
    public void updatePassRefusesEmptyAndMismatchedFields() throws Exception {
        ZF_UpdatePass a = Robolectric.setupActivity(ZF_UpdatePass.class);
        ((EditText) a.findViewById(R.id.et_password)).setText("pw2");
        // Only the first field is filled, so the empty-field toast comes before any comparison of
        // the two.
        Start.click(a.findViewById(R.id.btn_submit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_password2)).setText("pw3");
        Start.click(a.findViewById(R.id.btn_submit));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // the two must match exactly, case included
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.et_password2)).setText("PW2");
        Start.click(a.findViewById(R.id.btn_submit));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_password2)).setText("pw2");
        Start.click(a.findViewById(R.id.btn_submit));
        StubServer.await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Start.login(Start.phone, "pw2"));
    }
}
