/*
 * Exercises the three-page listing form: its per-page checks, the community search, the year
 * picker, the preview round trip, photo upload, and the SMS-code submit that publishes a listing.
 * Each test starts from a freshly logged-in user and a form opened by open, which waits for the
 * city code and the area list before anything is typed. toPageThree, smsCode and pickPhoto are
 * shared steps. Page three must be reached before a code is used, and a photo must finish
 * uploading before imageurl holds a server path. Child screens are built from the intents the form
 * records and answered with receiveResult.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_OneButton_ReleaseTest {
    /**
     * Phone of the logged-in user. Page one passes only with a valid number, and the SMS code is
     * read back for this same number.
     */
    private String phone;
    private ZF_OneButton_Release form;
    private String token;

    /** A new user of city 1 (北京), logged in, its token where the screens read it. */
    @Before
    public void login() throws Exception {
        // login(null) makes a new user, so the release list later holds only the listing this test
        // publishes.
        token = Start.login(null);
        phone = Start.phone;
        open(new Intent(RuntimeEnvironment.getApplication(), ZF_OneButton_Release.class));
    }

    private void open(Intent intent) throws Exception {
        form = Robolectric.buildActivity(ZF_OneButton_Release.class, intent).setup().get();
        // The form loads its city code and areas over the network, and typing before both arrive
        // could race with those replies. A count of 3 is the area list for the logged-in city.
        StubServer.await(() -> form.jx_city.equals("bj") && form.spinner_area.getCount() == 3);
    }

    /**
     * Each press of btnSubmitOne validates the current page and advances one page. The first press
     * checks size and phone, and the second checks price and title, which must have at least six
     * characters. After both presses tabpage is 3.
     */
    private void toPageThree() {
        form.etSize.setText("90");
        form.etPhone.setText(phone);
        Start.click(form.btnSubmitOne);
        form.etPrice.setText("300");
        form.etTitle.setText("望京花园南北通透");
        Start.click(form.btnSubmitOne);
        assertEquals(3, form.tabpage);
    }

    /** Requests the SMS code and waits for the guid it comes with. */
    private String smsCode() throws Exception {
        Start.click(form.btn_getmessage);
        // The button is disabled at once, before the reply, so repeated taps cannot request
        // several codes.
        assertFalse(form.btn_getmessage.isEnabled());
        // guid is filled by the send-code reply, so the code is read only after that reply has
        // been handled.
        StubServer.await(() -> !form.guid.isEmpty());
        return Start.smsCode(phone);
    }

    /** Picks a 400x300 photo from the gallery, which the form then uploads. */
    private void pickPhoto() {
        // The storage permission is granted first, so confirming the dialog leads straight to the
        // gallery request.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.click(form.etImage);
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the PNG bytes under the URI lets the content resolver serve them when the
        // form opens the picked photo.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void releaseWithCommunityAndCodeShowsInReleaseList() throws Exception {
        ZF_HomePage home = Robolectric.buildActivity(ZF_HomePage.class).setup().get();
        Start.click(home.findViewById(R.id.zf_ll3));
        Intent tab3 = shadowOf(home).getNextStartedActivity();
        assertEquals(ZF_OneButton_Release.class.getName(), tab3.getComponent().getClassName());
        open(tab3);
        Start.click(form.etXiaoqu);
        ShadowActivity.IntentForResult search = shadowOf(form).getNextStartedActivityForResult();
        // 123 is the request code of the community search. The search screen also returns 123 as
        // its result code, which is checked below.
        assertEquals(123, search.requestCode);
        ZF_SearchView searchView = Robolectric.buildActivity(ZF_SearchView.class, search.intent).setup().get();
        searchView.etSearch.setText("望京");
        StubServer.await(() -> searchView.listview.getCount() == 2);
        // Position 1 is the second of the two matches for "望京". It carries the name 望京新城 and the
        // id 1002 asserted next.
        searchView.listview.performItemClick(null, 1, 1);
        assertEquals(123, shadowOf(searchView).getResultCode());
        shadowOf(form).receiveResult(search.intent, 123, shadowOf(searchView).getResultIntent());
        assertEquals("望京新城", form.etXiaoqu.getText().toString());
        assertEquals("1002", form.x_id);

        // Area index 1 is what later appears as area_id "102" and as 朝阳区 in the published listing.
        form.spinner_area.setSelection(1);
        toPageThree();
        pickPhoto();
        StubServer.await(() -> form.imageurl.contains("/uploads/"));
        form.et_message.setText(smsCode());
        Start.click(form.btnSubmitTwo);
        StubServer.await(() -> form.isFinishing());
        assertEquals("上传信息成功", ShadowToast.getTextOfLatestToast());

        ZF_ReleaseList list = Robolectric.buildActivity(ZF_ReleaseList.class).setup().get();
        StubServer.await(() -> list.listview.getCount() == 1);
        View row = list.listview.getAdapter().getView(0, null, list.listview);
        assertEquals("望京花园南北通透", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("面积：90m²", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("望京新城", list.getbdsList.get(0).get("xiaoqu"));
        assertEquals("朝阳区", list.getbdsList.get(0).get("quyu"));
        // jstext is a JSON string inside the listing reply, so it is parsed a second time to
        // compare the uploaded image path and the area id.
        String jstext = Start.api("fcweb/public/api/multi/showmulti", "token", token).getAsJsonObject("msg")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("jstext").getAsString();
        JsonObject js = new JsonParser().parse(jstext).getAsJsonObject();
        assertEquals(form.imageurl, js.get("image").getAsString());
        assertEquals("102", js.get("area_id").getAsString());
    }

    @Test
    public void uploadReplyWithFailureCodeIsNoImage() throws Exception {
        // The upload goes to a separate MockWebServer whose only reply has code 0, which drives
        // the failure branch.
        MockWebServer upload = new MockWebServer();
        upload.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"图片格式错误\"}"));
        String stub = System.getProperty(XApi.SERVER_PROPERTY);
        // XApi reads its base URL from this system property. It is restored in finally, so later
        // tests reach the stub server again even if this one fails.
        System.setProperty(XApi.SERVER_PROPERTY, upload.url("/").toString());
        try {
            pickPhoto();
            StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty(XApi.SERVER_PROPERTY, stub);
            upload.shutdown();
        }
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // A failed upload leaves imageurl empty, so no image path would be submitted.
        assertEquals("", form.imageurl);
    }

    @Test
    public void yearPickerOffersYearsFrom2010AndKeepsTheYear() {
        // "2009" is the form's default year, one below the picker's minimum of 2010.
        assertEquals("2009", form.etTimeStart.getText().toString());
        Start.click(form.etTimeStart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.year_pv);
        assertEquals(2010, year.getMinValue());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getMaxValue());
        assertFalse(year.getWrapSelectorWheel());
        // In this use only the year column is shown, and the hour picker is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.hour_pv).getVisibility());
        year.setValue(2015);
        Start.click(dialog.findViewById(R.id.tv_select));
        assertEquals("2015", form.etTimeStart.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void previewUpdateReturnsToPageOneWithFieldsKept() {
        toPageThree();
        Start.click(form.btnReview);
        ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
        // 444 is the preview request code, and 443 is the result the preview's update button
        // returns. That result sends the form back to page one with its fields kept.
        assertEquals(444, preview.requestCode);
        ZF_Preview previewScreen = Robolectric.buildActivity(ZF_Preview.class, preview.intent).setup().get();
        Start.click(previewScreen.btnUpdate);
        assertEquals(443, shadowOf(previewScreen).getResultCode());
        shadowOf(form).receiveResult(preview.intent, 443, shadowOf(previewScreen).getResultIntent());
        assertEquals(1, form.tabpage);
        assertEquals(View.VISIBLE, form.pageone.getVisibility());
        assertEquals(View.GONE, form.pagethree.getVisibility());
        assertEquals("90", form.etSize.getText().toString());
    }

    @Test
    public void eachPageCheckStopsWithItsMessage() {
        Start.click(form.btnSubmitOne);
        assertEquals("面积不能为空", ShadowToast.getTextOfLatestToast());
        form.etSize.setText("90");
        Start.click(form.btnSubmitOne);
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        form.etPhone.setText("12345678901");
        Start.click(form.btnSubmitOne);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, form.tabpage);
        form.etPhone.setText(phone);
        Start.click(form.btnSubmitOne);
        assertEquals(2, form.tabpage);
        Start.click(form.btnSubmitOne);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        form.etPrice.setText("300");
        form.etTitle.setText("五个字标题");
        Start.click(form.btnSubmitOne);
        assertEquals("标题不能少于6个字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, form.tabpage);
    }

    @Test
    public void mobileNumberPattern() {
        // By these cases a number passes only with exactly 11 digits and an allowed prefix. 138
        // and 177 pass and 148 fails, while 10 or 12 digits, a letter, or the empty string also
        // fail.
        assertTrue(ZF_OneButton_Release.isMobileNO("13812345678"));
        assertTrue(ZF_OneButton_Release.isMobileNO("17712345678"));
        assertFalse(ZF_OneButton_Release.isMobileNO("14812345678"));
        assertFalse(ZF_OneButton_Release.isMobileNO("1381234567"));
        assertFalse(ZF_OneButton_Release.isMobileNO("138123456789"));
        assertFalse(ZF_OneButton_Release.isMobileNO("1381234567a"));
        assertFalse(ZF_OneButton_Release.isMobileNO(""));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheFormStays() throws Exception {
        toPageThree();
        String code = smsCode();
        // Waiting for the "已发送(" countdown text means the send reply has been handled before the
        // form is submitted.
        StubServer.await(() -> form.btn_getmessage.getText().toString().startsWith("已发送("));
        // Picks a six-digit code that is certain to differ from the real one: 111111 when the real
        // code is 000000, otherwise 000000.
        form.et_message.setText(code.equals("000000") ? "111111" : "000000");
        Start.click(form.btnSubmitTwo);
        StubServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
