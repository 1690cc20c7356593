/*
 * Builds a two-page ViewPager of fresh fragment instances and ties it to four bottom tabs. Tabs 1
 * and 4 select pages 0 and 1, while tabs 2 and 3 open other activities and leave the page alone.
 * selectTab recolours every tab so exactly one is highlighted. It runs on each page change and
 * once at start.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilazo.iframe.mvp.XActivity;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.ui.fragment.ZF_HomeFragment1;
import com.prilazo.tools.demo.ui.fragment.ZF_HomeFragment4;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: a pager with the home page and the mine page, and the bottom tabs.
 */
public class ZF_HomePage extends XActivity {

    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.zf_bt_1)
    ImageView zfBt1;
    @BindView(R.id.zf_tv_1)
    TextView zfTv1;
    @BindView(R.id.zf_ll1)
    LinearLayout zfLl1;
    @BindView(R.id.zf_bt_2)
    ImageView zfBt2;
    @BindView(R.id.zf_tv_2)
    TextView zfTv2;
    @BindView(R.id.zf_ll2)
    LinearLayout zfLl2;
    @BindView(R.id.zf_bt_3)
    ImageView zfBt3;
    @BindView(R.id.zf_tv_3)
    TextView zfTv3;
    @BindView(R.id.zf_ll3)
    LinearLayout zfLl3;
    @BindView(R.id.zf_bt_4)
    ImageView zfBt4;
    @BindView(R.id.zf_tv_4)
    TextView zfTv4;
    @BindView(R.id.zf_ll4)
    LinearLayout zfLl4;
    @BindView(R.id.bottomRg)
    LinearLayout bottomRg;

    /**
     * Index 0 is the home page and index 1 the mine page; getItem hands back these same instances.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int getLayoutId() {
        return R.layout.zf_homepage;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments.add(new ZF_HomeFragment1());
        fragments.add(new ZF_HomeFragment4());
        viewpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist. Position 0 highlights tab 1, and any other position
                // highlights tab 4.
                selectTab(position == 0 ? zfBt1 : zfBt4, position == 0 ? zfTv1 : zfTv4);
            }
        });
        // The listener reacts to later page changes, so the first tab is coloured here to match
        // the starting page 0.
        selectTab(zfBt1, zfTv1);
    }

    @OnClick({R.id.zf_ll1, R.id.zf_ll2, R.id.zf_ll3, R.id.zf_ll4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zf_ll1:
                viewpage.setCurrentItem(0);
                break;
            case R.id.zf_ll2:
                // Tabs 2 and 3 start activities without changing the page or the highlighted tab.
                startActivity(new Intent(this, ZF_MyHouseBook.class));
                break;
            case R.id.zf_ll3:
                startActivity(new Intent(this, ZF_OneButton_Release.class));
                break;
            case R.id.zf_ll4:
                viewpage.setCurrentItem(1);
                break;
        }
    }

    /** Colours the chosen tab blue and the others grey. */
    private void selectTab(ImageView bt, TextView tv) {
        // The two arrays pair each icon with its label by index. The chosen tab is found by
        // identity, so bt must be one of the four fields.
        ImageView[] bts = {zfBt1, zfBt2, zfBt3, zfBt4};
        TextView[] tvs = {zfTv1, zfTv2, zfTv3, zfTv4};
        for (int i = 0; i < bts.length; i++) {
            int color = getResources().getColor(bts[i] == bt ? R.color.tab_blue : R.color.tab_gary);
            bts[i].setColorFilter(color);
            tvs[i].setTextColor(color);
        }
    }
}
