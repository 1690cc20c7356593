/*
 * Runs one listing-form scenario on both ZF_Fabu and ZF_WriteRelease through the shared write
 * helper, each with and without a reset, and reads the stored listing back through the
 * selfbds/showbds API. write takes a plain Activity plus a supplier that reports when the form's
 * areas have loaded. It then fills the form, submits it and waits for the form to finish. One
 * further test points the upload URL at an endpoint that refuses the photo and checks that no
 * image URL is kept.
 */
package com.prilazo.tools.demo.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/** ZF_Fabu and ZF_WriteRelease, the other copies of the listing form. */
@RunWith(RobolectricTestRunner.class)
public class ZF_FabuTest {

    @Test
    public void fabuWritesARentalShop() throws Exception {
        StubServer.start();
        String token = Start.login(null);
        ZF_Fabu form = Robolectric.buildActivity(ZF_Fabu.class).setup().get();
        write(form, () -> !form.dataList.isEmpty(), token, "临街商铺", false);
    }

    @Test
    public void fabuResetSendsTheDefaultsAndNoPrice() throws Exception {
        StubServer.start();
        String token = Start.login(null);
        ZF_Fabu form = Robolectric.buildActivity(ZF_Fabu.class).setup().get();
        write(form, () -> !form.dataList.isEmpty(), token, "重置后", true);
    }

    @Test
    public void writeReleaseWritesARentalShop() throws Exception {
        StubServer.start();
        String token = Start.login(null);
        ZF_WriteRelease form = Robolectric.buildActivity(ZF_WriteRelease.class).setup().get();
        write(form, () -> !form.dataList.isEmpty(), token, "转角商铺", false);
    }

    @Test
    public void writeReleaseResetSendsTheDefaultsAndNoPrice() throws Exception {
        StubServer.start();
        String token = Start.login(null);
        ZF_WriteRelease form = Robolectric.buildActivity(ZF_WriteRelease.class).setup().get();
        write(form, () -> !form.dataList.isEmpty(), token, "重置后", true);
    }

    @Test
    public void writeReleaseKeepsNoRefusedUpload() throws Exception {
        StubServer.start();
        Start.login(null);
        ZF_WriteRelease form = Robolectric.buildActivity(ZF_WriteRelease.class).setup().get();
        form.url = form.url.replace("upload", "upbds"); // answers code 0 with a message
        ZF_WriteBookTest.pickPhoto(form);
        StubServer.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // After the refused upload, imageurl is still empty, so no photo address goes out with the
        // form.
        assertEquals("", form.imageurl);
    }

    /** With reset, a rental shop and a total price are picked and reset away before the form is filled. */
    static void write(Activity form, BooleanSupplier areasLoaded, String token, String title, boolean reset) throws Exception {
        StubServer.await(areasLoaded);
        // Before any choice is made, the form shows the current city as 北京.
        assertEquals("当前所在城市:北京", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        // 出租 plus 商铺 is stored as type 4 and bd_type 4, as the query below expects when there is
        // no reset.
        Start.click(form.findViewById(R.id.btn_chuzu));
        Start.click(form.findViewById(R.id.btn_shangpu));
        if (reset) {
            ((TextView) form.findViewById(R.id.et_price2)).setText("150");
            // Reset undoes the 出租 and 商铺 choices, which leaves the defaults type 3 and bd_type 2
            // that the query below uses. The total-price value of 150 must not be sent either.
            Start.click(form.findViewById(R.id.btn_reset));
        }
        ZF_WriteBookTest.pickFirstArea(form);
        int[] ids = {R.id.et_size, R.id.et_title, R.id.et_username, R.id.et_userphone, R.id.et_price};
        // With a reset, the price is left empty and must be stored as JSON null. Without one, 8000
        // is stored as 8000元/月.
        String[] texts = {"45", title, "李", "13900000000", reset ? "" : "8000"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(texts[i]);
        }
        Start.click(form.findViewById(R.id.btn_submit));
        StubServer.await(form::isFinishing);

        // Area 101 is the one pickFirstArea is expected to have chosen. The filter on type and
        // bd_type confirms the values that were submitted.
        JsonObject row = Start.api("fcweb/public/api/selfbds/showbds", "token", token,
                "type", reset ? "3" : "4", "bd_type", reset ? "2" : "4", "area_id", "101")
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(title, row.get("title").getAsString());
        // toString on a JsonElement keeps the quotes around a string and prints null for a JSON
        // null, so one comparison covers both cases.
        assertEquals(reset ? "null" : "\"8000元/月\"", row.get("price").toString());
    }
}
