/*
 * Exercises the listing form ZF_WriteBook against StubServer. open() starts the server, logs in
 * for a token and waits until the form's dataList has content. The static helpers pickFirstArea
 * and pickPhoto are reused by ZF_WriteBookTwoTest: one drives the area popup, the other the
 * gallery pick that starts an upload. Tests fill the fields, submit and read back the stored row
 * through Start.api, or check the order of validation toasts and how the two price fields clear
 * each other.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_WriteBookTest {
    private String token;
    private ZF_WriteBook form;

    @Before
    public void open() throws Exception {
        StubServer.start();
        token = Start.login(null);
        form = Robolectric.buildActivity(ZF_WriteBook.class).setup().get();
        // Without this wait a test could tap the area field before dataList is filled;
        // theAreaFieldWaitsForAnAreaList shows that no popup opens in that case.
        StubServer.await(() -> !form.dataList.isEmpty());
    }

    /** Opens the area dropdown and picks its first row (朝阳区, 101). */
    static void pickFirstArea(Activity form) {
        Start.click(form.findViewById(R.id.tv_value));
        // getLatestPopupWindow returns the most recently shown PopupWindow, which here is the
        // dropdown the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Start.clickRow(popup.getContentView().findViewById(R.id.listview), 0);
    }

    /** Taps the form's photo button and hands back a small PNG from the gallery. */
    static void pickPhoto(Activity form) throws Exception {
        // The permission is granted before the tap, and the test then expects the next started
        // activity to be the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80x60 blank RGB image encoded as PNG gives the form real image bytes to read and
        // upload.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content URI readable through the form's
        // ContentResolver, as a gallery item would be.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

        Start.click(form.findViewById(R.id.btn_submit_img));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivering RESULT_OK with the URI as data stands for the user choosing that image; the
        // upload starts from this result.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void writesAnEntryWithAnImage() throws Exception {
        pickPhoto(form);
        // The upload counts as done once imageurl starts with http, and by then the progress bar
        // must read 100.
        StubServer.await(() -> form.imageurl.startsWith("http"));
        assertEquals(100, form.Progressbar.getProgress());

        pickFirstArea(form);
        form.etSize.setText("90");
        form.etTitle.setText("望京两居");
        form.etUsername.setText("王");
        form.etUserphone.setText("13800000000");
        form.etPrice2.setText("300");
        // All required fields are set and only etPrice2 carries a price, so the stored row can be
        // checked against these exact values.
        Start.click(form.btnSubmit);
        StubServer.await(form::isFinishing);

        // Reads back this user's own listings with the login token and takes the first row as the
        // one just written.
        JsonObject row = Start.api("fcweb/public/api/selfbds/showbds", "token", token)
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("望京两居", row.get("title").getAsString());
        assertEquals(form.imageurl, row.get("img_url").getAsString());
        // The 300 typed into etPrice2 comes back as 300万.
        assertEquals("300万", row.get("price").getAsString());
    }

    @Test
    public void aRefusedUploadIsNoImage() throws Exception {
        // Renaming the path inside form.url points the upload at another endpoint, so the form
        // must treat the answer as a failed upload.
        form.url = form.url.replace("upload", "upbds"); // answers code 0 with a message
        pickPhoto(form);
        StubServer.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // imageurl stays the empty string it starts as, so no image URL is taken from the refused
        // upload.
        assertEquals("", form.imageurl);
    }

    @Test
    public void resetSendsTheDefaultsAndNoPrice() throws Exception {
        // The shared check in ZF_FabuTest.write drives this form with the login token and the
        // title 重置后.
        ZF_FabuTest.write(form, () -> true, token, "重置后", true);
    }

    @Test
    public void theAreaFieldWaitsForAnAreaList() {
        Start.cityinfo().edit().putString("city_id", "0").commit(); // no such city: no list
        // A fresh form is built after changing city_id, because the form from open() has already
        // loaded its list for the stored city.
        Start.click(Robolectric.buildActivity(ZF_WriteBook.class).setup().get().findViewById(R.id.tv_value));
        // Null means the tap showed no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void thePriceFieldsClearEachOther() {
        // Trace: 2000 in etPrice, then 150 in etPrice2 empties etPrice; 2500 in etPrice then
        // empties etPrice2 and keeps its own 2500.
        form.etPrice.setText("2000");
        form.etPrice2.setText("150");
        assertEquals("", form.etPrice.getText().toString());
        form.etPrice.setText("2500");
        assertEquals("", form.etPrice2.getText().toString());
        assertEquals("2500", form.etPrice.getText().toString());
    }

    @Test
    public void submitNamesTheFirstMissingField() {
        // Each round taps submit with one more field filled than the round before, so the toasts
        // must come in this order. etUserphone is never filled, so the fifth round ends on the
        // phone toast and its no-op fill is never needed.
        String[] expected = {"请选择区域", "面积不能为空", "标题不能为空", "联系人不能为空", "电话不能为空"};
        Runnable[] fill = {() -> pickFirstArea(form), () -> form.etSize.setText("90"),
                () -> form.etTitle.setText("t"), () -> form.etUsername.setText("n"), () -> { }};
        for (int i = 0; i < expected.length; i++) {
            Start.click(form.btnSubmit);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
    }
}
