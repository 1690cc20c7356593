/*
 * Tests the ZF_Collect favourites list for type 1: pages of ten rows, opening a row's detail, and
 * removing an item, which reloads page 1 and restarts paging. collect publishes a listing under
 * the user's token and finds its id by searching for its title. It then adds that id to the same
 * user's collection through the API. The test collects twelve items, so the list needs two pages.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.widget.ListView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_CollectTest {

    /** Publishes a listing titled title and collects it as type 1; returns its id. */
    private static String collect(String token, String title) throws Exception {
        Start.listing(token, "3", "1", "", title);
        // Each title ends with the token and is unique among the collected items, so the first
        // search hit is taken as the listing just posted.
        String id = Start.api("fcweb/public/api/bd/getbds", "type", "3", "city_id", "1", "page", "1", "keywords", title)
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Start.api("fcweb/public/api/user/addCollection", "type", "1", "token", token, "id", id);
        return id;
    }

    @Test
    public void listsRemovesAndOpensCollections() throws Exception {
        String token = Start.login("c");
        // Twelve items are collected in all: first is the oldest, followed by n0 to n10.
        String first = collect(token, "one" + token);
        for (int i = 0; i < 11; i++) {
            collect(token, "n" + i + token);
        }
        ZF_Collect collect = Robolectric.buildActivity(ZF_Collect.class,
                new Intent().putExtra("type", "1")).setup().get();
        ListView list = collect.findViewById(R.id.listview);
        StubServer.await(() -> list.getAdapter().getCount() == 10);
        shadowOf(list).populateItems();
        // The list is newest first, so the last item collected, n10, heads it.
        assertEquals("n10" + token, Start.text(list.getChildAt(0), R.id.tv_title));
        ZF_MyHouseBookTest.scrolledToEnd(list);
        StubServer.await(() -> list.getAdapter().getCount() == 12);

        // Row 11 is the twelfth and oldest row, which is the first item collected.
        list.performItemClick(null, 11, 11);
        Intent showing = shadowOf(collect).getNextStartedActivity();
        assertEquals(ZF_Showing.class.getName(), showing.getComponent().getClassName());
        assertEquals(first, showing.getStringExtra("id"));

        // a removal reloads page 1, and scrolling then continues from there
        shadowOf(list).populateItems();
        // Deleting row 0 (n10) leaves eleven items. Page 1 reloads with ten, and one more scroll
        // brings the eleventh.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        StubServer.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 10);
        shadowOf(list).populateItems();
        ZF_MyHouseBookTest.scrolledToEnd(list);
        StubServer.await(() -> list.getAdapter().getCount() == 11);
        // The eleventh row is first, which shows that the scroll asked for page 2 rather than
        // carrying on from page 3.
        assertEquals(first, collect.getbdsList.get(10).get("id"));
        JsonObject left = Start.api("fcweb/public/api/user/showCollection", "type", "1", "page", "1", "token", token)
                .getAsJsonObject("msg");
        // The server also reports eleven items left, so the removal reached the server and did not
        // just drop the row from the adapter.
        assertEquals(11, left.get("total").getAsInt());
    }
}
