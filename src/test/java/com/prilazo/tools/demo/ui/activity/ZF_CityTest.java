/*
 * Walks the ZF_City picker from provinces to cities against the stub server. The same ListView
 * shows provinces first, then the cities of the clicked province, with the title changing to 选择城市.
 * Picking a city stores its id and name in the cityinfo preferences and finishes the screen.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZF_CityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void provincesThenCitiesThenSaved() throws Exception {
        ZF_City city = Robolectric.buildActivity(ZF_City.class).setup().get();
        ListView list = city.findViewById(R.id.listview);
        // Three provinces are served, and row 1 is 广东.
        StubServer.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("广东", list.getAdapter().getItem(1));

        Start.clickRow(list, 1);
        TextView title = city.findViewById(R.id.tv_title);
        StubServer.await(() -> "选择城市".contentEquals(title.getText()));
        // 广东 has two cities.
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 of 广东's cities is 深圳, whose id is 3. Both the id and the name are saved.
        Start.clickRow(list, 1);
        SharedPreferences prefs = city.getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
        assertEquals("3", prefs.getString("city_id", ""));
        assertEquals("深圳", prefs.getString("city_name", ""));
        assertTrue(city.isFinishing());
    }
}
