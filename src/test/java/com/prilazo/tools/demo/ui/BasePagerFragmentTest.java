/*
 * Tests BasePagerFragment against the stub server: host() attaches a fragment with a type argument
 * to a bare FragmentActivity, then each test waits on the list or on a toast. It covers the first
 * page filling the list, page 1 replacing and later pages appending through showData, and an
 * unknown type shown as a failure toast.
 */
package com.prilazo.tools.demo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.model.GankResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BasePagerFragmentTest {

    @Before
    public void setUp() throws Exception {
        // start() launches the server once per JVM and only points the property at it afterwards,
        // so every test reuses one server.
        StubServer.start();
    }

    private BasePagerFragment host(String type) {
        BasePagerFragment fragment = new BasePagerFragment();
        Bundle args = new Bundle();
        args.putString(BasePagerFragment.TYPE, type);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its view exists as soon as host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void firstPageFillsTheList() throws Exception {
        ListView list = host("Android").getView().findViewById(R.id.lv_pager);
        // 4 is the number of items the stub server returns for the first Android page.
        StubServer.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("RecyclerView 分页加载  li", list.getAdapter().getItem(0));
    }

    @Test
    public void pageOneReplacesALaterPageAdds() throws Exception {
        BasePagerFragment fragment = host("Android");
        ListView list = fragment.getView().findViewById(R.id.lv_pager);
        StubServer.await(() -> list.getAdapter().getCount() == 4);
        GankResults page = new Gson().fromJson("{\"error\":false,\"results\":[{\"desc\":\"d\",\"who\":\"w\"}]}",
                GankResults.class);
        // Page 2 appends its one result to the 4 shown (5); page 1 then replaces them all with it
        // (1).
        fragment.showData(2, page);
        assertEquals(5, list.getAdapter().getCount());
        fragment.showData(1, page);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aFailureIsShownAsAMessage() throws Exception {
        host("Unknown");
        StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows a fixed failure prefix followed by the server's message for the unknown
        // type.
        assertEquals("加载失败：没有这个类型", ShadowToast.getTextOfLatestToast());
    }
}
