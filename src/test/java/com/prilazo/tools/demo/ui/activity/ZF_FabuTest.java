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
        write(form, () -> !form.dataList.isEmpty(), token, "临街商铺");
    }

    @Test
    public void writeReleaseWritesARentalShop() throws Exception {
        StubServer.start();
        String token = Start.login(null);
        ZF_WriteRelease form = Robolectric.buildActivity(ZF_WriteRelease.class).setup().get();
        write(form, () -> !form.dataList.isEmpty(), token, "转角商铺");
    }

    private static void write(Activity form, BooleanSupplier areasLoaded, String token, String title) throws Exception {
        StubServer.await(areasLoaded);
        assertEquals("当前所在城市:北京", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        Start.click(form.findViewById(R.id.btn_chuzu));
        Start.click(form.findViewById(R.id.btn_shangpu));
        ZF_WriteBookTest.pickFirstArea(form);
        int[] ids = {R.id.et_size, R.id.et_title, R.id.et_username, R.id.et_userphone, R.id.et_price};
        String[] texts = {"45", title, "李", "13900000000", "8000"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(texts[i]);
        }
        Start.click(form.findViewById(R.id.btn_submit));
        StubServer.await(form::isFinishing);

        JsonObject row = Start.api("fcweb/public/api/selfbds/showbds", "token", token,
                "type", "4", "bd_type", "4", "area_id", "101")
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(title, row.get("title").getAsString());
        assertEquals("8000元/月", row.get("price").getAsString());
    }
}
