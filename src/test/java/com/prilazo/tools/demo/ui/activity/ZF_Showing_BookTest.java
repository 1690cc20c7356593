/*
 * Tests the housebook detail screen. It covers the fields, the follow-up chips and dialog,
 * collect, the scroll-driven top bar, and the call flow. It also covers how the screen shows
 * "null" values and guards the follow-up submit. open resumes the activity and then gives its
 * window focus, which is when follow-ups load, and a later windowFocusChanged reloads them. entry
 * builds an intent by hand for tests that need no server data, and withText finds a view by its
 * text.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_Showing_BookTest {

    @Before
    public void server() throws Exception {
        // Started before each test because the screens send requests as soon as they open.
        StubServer.start();
    }

    /** Opens the screen as the platform does: created, resumed, then its window gets focus. */
    private static ActivityController<ZF_Showing_Book> open(Intent intent) {
        // windowFocusChanged(true) comes after setup, as on a device where focus arrives after
        // resume.
        return Robolectric.buildActivity(ZF_Showing_Book.class, intent).setup().windowFocusChanged(true);
    }

    private static String text(ZF_Showing_Book a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewGroup tags(ZF_Showing_Book a) {
        return a.findViewById(R.id.ll_add_genjin);
    }

    private static void submit(ZF_Showing_Book a, String message) {
        // Sets the dialog's text and taps its submit button, the same path a user takes.
        a.dialog.setMessage(message);
        a.dialog.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Depth-first search from v that returns the first TextView whose text equals text exactly, or
     * null when none matches. A view that is not a group and does not match ends its branch at
     * once.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void entryFromTheBookShowsFollowsUpCollectsAndCalls() throws Exception {
        String token = Start.login(null);
        // Creates one housebook entry for this user with the listed field values. kanfang is not
        // among them, which is why its line below shows the label alone.
        ZF_MyHouseBookTest.upbds(token, "南山两居", "101", "price", "300万", "phone", "13800000000",
                "name", "王先生", "towards", "南", "address", "人民路1号", "date", "2018-5-1");
        ZF_MyHouseBook book = Robolectric.buildActivity(ZF_MyHouseBook.class).setup().get();
        StubServer.await(() -> book.getbdsList.size() == 1);
        ((ListView) book.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(book).getNextStartedActivity();

        ActivityController<ZF_Showing_Book> controller = open(intent);
        ZF_Showing_Book a = controller.get();
        assertEquals("南山两居", text(a, R.id.tv_title));
        assertEquals("90m²", text(a, R.id.tv_size));
        assertEquals("300万", text(a, R.id.tv_price));
        assertEquals("朝向: 南", text(a, R.id.tv_chaoxiang));
        assertEquals("联系地址: 人民路1号", text(a, R.id.tv_address));
        assertEquals("看房: ", text(a, R.id.tv_kanfang));
        assertEquals("联系人: 王先生", text(a, R.id.tv_name));

        // no follow-up yet: one chip that opens the dialog
        StubServer.await(() -> tags(a).getChildCount() == 1);
        assertEquals("点击跟进", ((TextView) tags(a).getChildAt(0)).getText().toString());
        tags(a).getChildAt(0).performClick();
        assertTrue(a.dialog.isShowing());
        submit(a, "已约周六看房");
        StubServer.await(() -> !a.dialog.isShowing());
        assertEquals("跟进成功", ShadowToast.getTextOfLatestToast());
        // The new follow-up appears only after the next focus change reloads the list, so focus is
        // given again here.
        controller.windowFocusChanged(true);
        StubServer.await(() -> tags(a).getChildCount() == 1
                && "已约周六看房".equals(((TextView) tags(a).getChildAt(0)).getText().toString()));

        a.findViewById(R.id.btn_collect).performClick();
        StubServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // the top bar shows once the scroll passes the image
        int image = a.findViewById(R.id.iv_show).getHeight();
        assertTrue(image > 0);
        // Scrolling one pixel past the image height shows the top bar, and scrolling back to
        // exactly that height hides it. The bar therefore needs a scroll strictly greater than the
        // image height.
        a.findViewById(R.id.scrollview).scrollTo(0, image + 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl).getVisibility());
        a.findViewById(R.id.scrollview).scrollTo(0, image);
        assertEquals(View.GONE, a.findViewById(R.id.rl).getVisibility());

        a.findViewById(R.id.btn_phone).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's confirm button is found by its text 确定.
        withText(prompt.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(200, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    private static Intent entry(String value) {
        // Builds a housebook intent without the server: id "0", an empty size, contact_url "null",
        // and one shared value for every key in the loop.
        Intent intent = new Intent().putExtra("type", "housebook").putExtra("id", "0").putExtra("size", "")
                .putExtra("contact_url", "null");
        for (String key : new String[]{"descrip", "ftype", "towards", "btype", "status", "ownership",
                "zhuangxiu", "jiaju", "jiadian", "kanfang", "address"}) {
            intent.putExtra(key, value);
        }
        return intent;
    }

    @Test
    public void nullFieldsShowTheirLabelAlone() {
        ZF_Showing_Book a = open(
                entry("null").putExtra("jiadian", "NULL").putExtra("jiaju", "沙发")).get();
        // Fields whose value is "null" or "NULL" show only their label. tv_type stays empty, and
        // the description block is shown even though its text is empty.
        assertEquals("备注: ", text(a, R.id.tv_descrip));
        assertEquals("联系地址: ", text(a, R.id.tv_address));
        assertEquals("朝向: ", text(a, R.id.tv_chaoxiang));
        assertEquals("类型: ", text(a, R.id.tv_bieshu));
        assertEquals("家电: ", text(a, R.id.tv_jiadian));
        assertEquals("家具: 沙发", text(a, R.id.tv_jiaju));
        assertEquals("", text(a, R.id.tv_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.descrip).getVisibility());
    }

    @Test
    public void emptyFollowUpIsRefused() {
        ZF_Showing_Book a = open(entry("x")).get();
        // Tapping et_genjin opens the follow-up dialog.
        a.findViewById(R.id.et_genjin).performClick();
        submit(a, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused empty submit leaves the button enabled and the dialog open, so the user can
        // type and retry.
        assertTrue(a.dialog.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(a.dialog.isShowing());
    }

    @Test
    public void secondTapWhileSendingIsRefused() throws Exception {
        ZF_Showing_Book a = open(entry("x")).get();
        a.findViewById(R.id.btn_message).performClick();
        submit(a, "跟进一次");
        View button = a.dialog.findViewById(R.id.btn_submit);
        // The button is disabled as soon as a submit starts, and a tap in that state only shows
        // "已经在提交中了". It is enabled again once the reply arrives.
        assertFalse(button.isEnabled());
        button.performClick();
        assertEquals("已经在提交中了", ShadowToast.getTextOfLatestToast());
        StubServer.await(button::isEnabled);
    }
}
