/*
 * Checks that the package's launcher intent resolves to ZF_HomePage and that its first fragment is
 * ZF_HomeFragment1. Tapping tabs 1 and 4 moves the ViewPager between pages 0 and 1 and recolours
 * the labels: the selected tab uses tab_blue and the other uses tab_gary.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;
import com.prilazo.tools.demo.ui.fragment.ZF_HomeFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZF_HomePageTest {

    @Test
    public void launcherOpensHomePageAndTabsSwitch() throws Exception {
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prilazo.tools.demo");
        assertEquals(ZF_HomePage.class.getName(), launch.getComponent().getClassName());

        ZF_HomePage home = Robolectric.buildActivity(ZF_HomePage.class, launch).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpage);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ZF_HomeFragment1);
        int blue = home.getResources().getColor(R.color.tab_blue);
        int grey = home.getResources().getColor(R.color.tab_gary);
        TextView tab1 = home.findViewById(R.id.zf_tv_1);
        TextView tab4 = home.findViewById(R.id.zf_tv_4);
        assertEquals(blue, tab1.getCurrentTextColor());
        assertEquals(grey, tab4.getCurrentTextColor());

        Start.click(home.findViewById(R.id.zf_ll4));
        // Tab 4 selects pager page 1, so tab numbers and page indexes do not match.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, tab4.getCurrentTextColor());
        assertEquals(grey, tab1.getCurrentTextColor());

        Start.click(home.findViewById(R.id.zf_ll1));
        assertEquals(0, pager.getCurrentItem());
        // Going back to tab 1 must restore its blue colour, not just move the pager.
        assertEquals(blue, tab1.getCurrentTextColor());
    }
}
