/*
 * Checks the first home tab of ZF_HomePage: the city label tv_1, the login row ll_login, the city
 * picker and the looping banner. page() builds the activity, keeps it in home for intent checks,
 * and returns the view of its ZF_HomeFragment1. Each test writes its city state to
 * Start.cityinfo() preferences before the page is built, and StubServer answers the page's
 * requests. One test holds back the io scheduler's work until the activity is destroyed, so the
 * reply arrives after the page is gone.
 */
package com.prilazo.tools.demo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;
import com.prilazo.tools.demo.ui.activity.ZF_City;
import com.prilazo.tools.demo.ui.activity.ZF_HomePage;
import com.prilazo.tools.demo.ui.activity.ZF_Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_HomeFragment1Test {
    private ZF_HomePage home;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private View page() {
        home = Robolectric.buildActivity(ZF_HomePage.class).setup().get();
        // The home page hosts several fragments, so this one is found by type; the AssertionError
        // fails the test if none is ZF_HomeFragment1.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZF_HomeFragment1) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void cityFromUserInfo() throws Exception {
        // A token for user 2 and the city name x are stored; the page must replace x with the city
        // from the user-info reply and write it back to the preferences.
        Start.cityinfo().edit().putString("token", Start.token("2")).putString("city_name", "x").commit();
        View page = page();
        TextView city = page.findViewById(R.id.tv_1);
        StubServer.await(() -> "广州".contentEquals(city.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.ll_login).getVisibility());
        assertEquals("广州", Start.cityinfo().getString("city_name", ""));
    }

    @Test
    public void aUserInfoReplyAfterThePageIsGoneTouchesNothing() throws Exception {
        Start.cityinfo().edit().putString("token", Start.token("2")).commit();
        List<Runnable> held = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // Each task handed to the io scheduler is added to held instead of run, so no request is
        // answered before the activity is torn down.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Robolectric.buildActivity(ZF_HomePage.class).setup().pause().stop().destroy();
            // An index loop rather than for-each: a task run here may add more tasks to held,
            // which a for-each iterator would reject, while this loop reaches them as size grows.
            for (int i = 0; i < held.size(); i++) {
                held.get(i).run();
            }
            // Idling the main looper delivers anything the finished tasks posted back to the main
            // thread after destroy.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Resetting in finally keeps the held scheduler and error handler from reaching later
            // tests, even when an assertion fails.
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list, rather than asserting isEmpty, puts any caught errors into
        // the failure message.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void loginRowWithoutToken() throws Exception {
        View page = page();
        View login = page.findViewById(R.id.ll_login);
        // With no token stored, the login row must become visible; tapping it must start ZF_Login
        // and finish the home page.
        StubServer.await(() -> login.getVisibility() == View.VISIBLE);
        Start.click(login);
        assertEquals(ZF_Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterStartsShowStoredCityWithoutAsking() throws Exception {
        Start.cityinfo().edit().putBoolean("update_city", false).putString("city_name", "成都").commit();
        View page = page();
        // With update_city false the stored name 成都 must be shown within one second, and the login
        // row must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("成都", ((TextView) page.findViewById(R.id.tv_1)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void pickedCityShown() throws Exception {
        Start.cityinfo().edit().putBoolean("update_city", false).commit();
        View page = page();
        Start.click(page.findViewById(R.id.ll1));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ZF_City.class.getName(), pick.getComponent().getClassName());
        Start.cityinfo().edit().putString("city_name", "深圳").commit();
        // The new city is written before the result arrives, and even RESULT_CANCELED must make
        // the page show it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("深圳", ((TextView) page.findViewById(R.id.tv_1)).getText().toString());
    }

    /** Lets time pass, then runs the scroll steps of the two frames a device draws next. */
    private static void frameAfter(long ms, ViewPager pager) {
        // Two computeScroll calls advance the pager's scroll as two drawn frames would, and the
        // extra 20 ms lets the main looper run what those steps post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void bannerLoops() throws Exception {
        Start.cityinfo().edit().putBoolean("update_city", false).commit();
        View page = page();
        ViewPager banner = page.findViewById(R.id.cycle_viewpager);
        // Seven pages for five dots: the pager starts on item 1, and item 6 is the copy of the
        // first banner named below.
        assertEquals(7, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        // Each step lasts 1000 + 20 + 1980 = 3000 ms, so the banner advances one item every three
        // seconds, from 2 up to 6.
        for (int item = 2; item <= 6; item++) {
            frameAfter(1000, banner);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1980));
            assertEquals(item, banner.getCurrentItem());
        }
        // once the move to the copy of the first banner settles, the first banner takes its place
        frameAfter(1000, banner);
        // After the move onto item 6 settles, the pager stands on item 1 again.
        assertEquals(1, banner.getCurrentItem());
        LinearLayout dots = page.findViewById(R.id.cycle_indicator);
        assertEquals(5, dots.getChildCount());
        int blue = home.getResources().getColor(R.color.tab_blue);
        // The dot for the current banner, the first, is tab_blue, and the last dot is not.
        assertEquals(blue, ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());
        assertNotEquals(blue, ((ColorDrawable) dots.getChildAt(4).getBackground()).getColor());
    }
}
