/*
 * Tests ZF_MyHouseBook, the user's own listings screen reached from the home page's second tab. It
 * covers keyword and area filtering, opening a row's detail, deleting a row, paging by scroll, and
 * how overlapping keyword queries resolve. seed posts eleven 朝阳房 listings in area 101 and one 海淀房
 * in area 102 with a description and phone. It then opens the book through the home page and waits
 * for a first page of ten rows. The static scrolledToEnd is also used by ZF_CollectTest.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_MyHouseBookTest {
    private ZF_MyHouseBook book;

    /**
     * Posts a listing through selfbds/upbds with fixed type 3, bd_type 2, city 1 and size 90. Any
     * extra key-value pairs are appended after the fixed ones.
     */
    static void upbds(String token, String title, String area, String... kv) throws Exception {
        // The fourteen fixed entries, seven key-value pairs, come first, followed by the extras.
        // For example, two extra pairs give an 18-element array.
        String[] all = new String[kv.length + 14];
        String[] base = {"token", token, "type", "3", "bd_type", "2", "area_id", area, "city_id", "1",
                "title", title, "size", "90"};
        System.arraycopy(base, 0, all, 0, 14);
        System.arraycopy(kv, 0, all, 14, kv.length);
        Start.api("fcweb/public/api/selfbds/upbds", all);
    }

    private String title(int row) {
        return book.getbdsList.get(row).get("title");
    }

    @Before
    public void seed() throws Exception {
        String token = Start.login(null);
        for (int i = 1; i <= 11; i++) {
            upbds(token, "朝阳房" + i, "101");
        }
        upbds(token, "海淀房", "102", "descrip", "近地铁", "phone", "13800000000");
        // the launcher's tab 2 opens the book
        ZF_HomePage home = Robolectric.buildActivity(ZF_HomePage.class).setup().get();
        home.findViewById(R.id.zf_ll2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ZF_MyHouseBook.class.getName(), open.getComponent().getClassName());
        book = Robolectric.buildActivity(ZF_MyHouseBook.class, open).setup().get();
        // There are twelve entries in all, so the first page shows ten.
        StubServer.await(() -> book.getbdsList.size() == 10);
    }

    @Test
    public void listsFiltersPagesOpensAndDeletes() throws Exception {
        ListView list = book.findViewById(R.id.listview);
        // The list is newest first, and 海淀房 was posted last.
        assertEquals("海淀房", title(0));

        // keyword
        ((TextView) book.findViewById(R.id.et_search)).setText("海淀");
        StubServer.await(() -> book.getbdsList.size() == 1);
        assertEquals("海淀房", title(0));

        // a row opens its detail
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(book).getNextStartedActivity();
        assertEquals(ZF_Showing_Book.class.getName(), detail.getComponent().getClassName());
        assertEquals("housebook", detail.getStringExtra("type"));
        // The size 90 given by upbds is passed on as 90m², and the descrip extra is passed through
        // unchanged.
        assertEquals("90m²", detail.getStringExtra("size"));
        assertEquals("近地铁", detail.getStringExtra("descrip"));

        // back to all entries; the row's delete removes it and reloads
        ((TextView) book.findViewById(R.id.et_search)).setText("");
        StubServer.await(() -> book.getbdsList.size() == 10);
        shadowOf(list).populateItems();
        // Row 0 is 海淀房. Deleting it leaves eleven entries, so the reloaded page 1 still has ten
        // rows, now headed by a 朝阳房 row.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        StubServer.await(() -> book.getbdsList.size() == 10 && !"海淀房".equals(title(0)));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // area 朝阳区 (the first area of city 1), then the next page when scrolled to the end
        StubServer.await(() -> book.getareasList != null);
        book.findViewById(R.id.ll_quyu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView areas = popup.getContentView().findViewById(R.id.listview);
        areas.performItemClick(null, 0, 0);
        assertEquals("朝阳区", ((TextView) book.findViewById(R.id.tv_areas)).getText().toString());
        // All eleven remaining entries are in 朝阳区. Page 1 shows ten, and the scroll fetches the
        // eleventh.
        StubServer.await(() -> book.getbdsList.size() == 10);
        shadowOf(list).populateItems();
        scrolledToEnd(list);
        StubServer.await(() -> book.getbdsList.size() == 11);
        shadowOf(list).populateItems();
        // There is nothing left to fetch, so this scroll shows the bottom toast instead of growing
        // the list.
        scrolledToEnd(list);
        assertEquals("已经滑动到底部了", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 11; i++) {
            assertTrue(title(i).startsWith("朝阳房"));
        }

        // a new query after paging starts again at page 1
        ((TextView) book.findViewById(R.id.et_search)).setText("朝阳");
        // 朝阳 matches all eleven entries. Seeing ten rather than none shows the query went back to
        // page 1.
        StubServer.await(() -> book.getbdsList.size() == 10);
    }

    @Test
    public void headersAndTypingBeforeTheReplies() throws Exception {
        TestScheduler held = new TestScheduler();
        // Every io-scheduled request is parked until triggerActions, so the header clicks and both
        // keyword edits happen before any reply.
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        try {
            // The activity is built directly here, so the area, price and type headers are clicked
            // before their data exists, and those clicks must not fail.
            book = Robolectric.buildActivity(ZF_MyHouseBook.class).setup().get();
            Start.click(book.findViewById(R.id.ll_quyu));
            Start.click(book.findViewById(R.id.ll_shoujia));
            Start.click(book.findViewById(R.id.ll_type));
            ((TextView) book.findViewById(R.id.et_search)).setText("朝阳");
            ((TextView) book.findViewById(R.id.et_search)).setText("海淀");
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
        assertEquals(1, book.getbdsList.size());
        assertEquals("海淀房", title(0));
    }

    /** What the list reports when a scroll stops with its last row shown. */
    static void scrolledToEnd(ListView list) {
        // Checks the precondition that the last row is actually laid out. The caller arranges this
        // by populating the list before the idle scroll state is sent.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
