/*
 * Exercises the ZF_ChuShou listing screen for type "2" (求购) in city 4. It covers pages of ten
 * rows, area filtering through a popup, keyword filtering, and how requests that overlap are
 * resolved. open seeds fifteen listings only once, guarded by the static seeded flag. It then
 * writes city_id 4 into the cityinfo preferences and builds the activity with the type and
 * typename extras. The tests expect any new area or keyword query to restart at page 1, and a
 * scroll to the end to fetch the next page.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_ChuShouTest {

    /**
     * This flag is static, so the seed loop runs only on the first open in this class loader. A
     * second batch would double the counts the tests wait for (10, 3, 12).
     */
    private static boolean seeded;

    /** Listings of type 2 (求购) in 成都, made once: 12 in 锦江区 and 3 in 武侯区. */
    private ZF_ChuShou open() throws Exception {
        if (!seeded) {
            String token = Start.token("4");
            for (int i = 0; i < 15; i++) {
                // Rows i = 0..11 go to 锦江区 and i = 12..14 go to 武侯区, giving 12 and 3. The titles
                // 成都房0 to 成都房14 are all distinct, so the keyword 成都房13 matches exactly one row.
                Start.listing(token, "2", "成都", i < 12 ? "锦江区" : "武侯区", "成都房" + i);
            }
            seeded = true;
        }
        // This is written before the activity is built, so its first load already uses city 4.
        Start.cityinfo().edit().putString("city_id", "4").commit();
        Intent intent = new Intent().putExtra("type", "2").putExtra("typename", "求购");
        return Robolectric.buildActivity(ZF_ChuShou.class, intent).setup().get();
    }

    /**
     * Selects the last row and lays the list out 4000 px tall so that row is really shown. It then
     * hands the scroll listener an idle state, which is the event the screen's paging reacts to.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, 480, 4000);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void browseByAreaAndPage() throws Exception {
        ZF_ChuShou screen = open();
        ListView list = screen.findViewById(R.id.listview);
        assertEquals("搜索求购信息", ((TextView) screen.findViewById(R.id.tv_hint)).getHint().toString());
        // With no area chosen, the city has fifteen listings and the first page shows ten of them.
        StubServer.await(() -> list.getCount() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_loding).getVisibility());

        Start.click(screen.findViewById(R.id.ll_quyu));
        PopupWindow areas = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView areaList = areas.getContentView().findViewById(R.id.listview);
        // City 4 has two areas: 锦江区 at row 0 and 武侯区 at row 1.
        StubServer.await(() -> areaList.getCount() == 2);
        Start.clickRow(areaList, 1);
        assertEquals("武侯区", ((TextView) screen.findViewById(R.id.tv_areas)).getText().toString());
        // Choosing 武侯区 restarts the query, so the list shows exactly its three rows.
        StubServer.await(() -> list.getCount() == 3);

        Start.click(screen.findViewById(R.id.ll_quyu));
        Start.clickRow(areaList, 0);
        StubServer.await(() -> list.getCount() == 10);
        scrollToEnd(list);
        // The toast appears when the next page is requested. The expected 12 rows are the 10 from
        // page 1 plus the 2 left over for page 2.
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        StubServer.await(() -> list.getCount() == 12);

        // Rows come newest first, so row 11, the last of the twelve 锦江区 listings, is the first one
        // posted, 成都房0.
        Start.clickRow(list, 11);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZF_Showing.class.getName(), detail.getComponent().getClassName());
        assertEquals("成都房0", detail.getStringExtra("title"));
        assertEquals("3室-90", detail.getStringExtra("size"));

        // a new query after paging starts again at page 1
        Start.click(screen.findViewById(R.id.ll_quyu));
        // If the page counter carried over from the scroll, this query would ask past the three
        // 武侯区 rows and the count would never reach 3.
        Start.clickRow(areaList, 1);
        StubServer.await(() -> list.getCount() == 3);
    }

    @Test
    public void emptyKeywordSendsNoFilter() throws Exception {
        ZF_ChuShou screen = open();
        ListView list = screen.findViewById(R.id.listview);
        StubServer.await(() -> list.getCount() == 10);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("成都房13");
        // Of the fifteen titles, only 成都房13 contains this keyword.
        StubServer.await(() -> list.getCount() == 1);
        // An empty field must drop the keyword filter altogether, so all fifteen rows match again
        // and the first page shows ten.
        search.setText("");
        StubServer.await(() -> list.getCount() == 10);
    }

    @Test
    public void headersAndTypingBeforeTheReplies() throws Exception {
        // Every io-scheduled request is parked on the TestScheduler. The header clicks and both
        // keyword edits therefore happen before any reply arrives, and triggerActions releases all
        // of them at once.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        ZF_ChuShou screen;
        try {
            screen = open();
            // Opening the area and price headers before their data has loaded must not fail.
            Start.click(screen.findViewById(R.id.ll_quyu));
            Start.click(screen.findViewById(R.id.ll_shoujia));
            EditText search = screen.findViewById(R.id.et_search);
            search.setText("成都房");
            search.setText("成都房13");
            held.triggerActions();
        } finally {
            // The reset is in finally so the held scheduler cannot leak into later tests, even if
            // a step above throws.
            RxJavaPlugins.reset();
        }
        // Replies are delivered on the main thread, so the looper must run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // only the last keyword's rows
        assertEquals(1, screen.getbdsList.size());
        assertEquals("成都房13", screen.getbdsList.get(0).get("title"));
        // By now the price data has arrived, so the header click shows its popup.
        Start.click(screen.findViewById(R.id.ll_shoujia));
        assertTrue(shadowOf(screen.getApplication()).getLatestPopupWindow().isShowing());
    }
}
