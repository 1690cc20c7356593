/*
 * Walks ZF_WriteBookTwo from an empty submit to a stored listing. It presses the chuzu and shangpu
 * buttons, types a total price, resets, and checks the area and date toasts. It then fills every
 * field, uploads a photo through ZF_WriteBookTest.pickPhoto and submits. The stored row is fetched
 * through the bd/getbds query and compared field by field.
 */
package com.prilazo.tools.demo.ui.activity;


import com.google.gson.JsonObject;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ZF_WriteBookTwoTest {

    @Test
    public void writesAListingToBdUpbd() throws Exception {
        StubServer.start();
        Start.login(null);
        ZF_WriteBookTwo form = Robolectric.buildActivity(ZF_WriteBookTwo.class).setup().get();
        // A rental shop with a total price, reset away: the defaults go, with no price.
        Start.click(form.findViewById(R.id.btn_chuzu));
        Start.click(form.findViewById(R.id.btn_shangpu));
        form.etPrice2.setText("150");
        Start.click(form.findViewById(R.id.btn_reset));
        Start.click(form.btnSubmit);
        assertEquals("区域不能为空", ShadowToast.getTextOfLatestToast());

        form.et_city.setText("北京");
        form.et_qu.setText("海淀区");
        form.etSize.setText("120");
        form.etTitle.setText("中关村三居");
        form.etUsername.setText("赵");
        form.etUserphone.setText("13700000000");
        Start.click(form.btnSubmit);
        // With area, size, title and contact filled, the date is the next missing field, and the
        // form must stay open.
        assertEquals("日期不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Year, month and day sit in three fields; 2020, 5 and 1 are expected back joined as
        // 2020-5-1, with no zero padding.
        form.etDate.setText("2020");
        form.etDate2.setText("5");
        form.etDate3.setText("1");
        ZF_WriteBookTest.pickPhoto(form);
        // Submit waits for the upload so that imageurl already holds the http URL the row is
        // compared with.
        StubServer.await(() -> form.imageurl.startsWith("http"));
        Start.click(form.btnSubmit);
        StubServer.await(form::isFinishing);

        // The filter values must match what the form sent for the pressed buttons and the typed
        // place, and the title as keyword picks out the new row.
        JsonObject row = Start.api("fcweb/public/api/bd/getbds", "type", "3", "bd_type", "2", "city_id", "1",
                "area_id", "102", "keywords", "中关村三居")
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2020-5-1", row.get("date").getAsString());
        assertEquals("120", row.get("size").getAsString());
        assertEquals(form.imageurl, row.get("img_url").getAsString());
        // An empty price shows that the 150 typed before the reset was not sent.
        assertEquals("", row.get("price").getAsString());
    }
}
