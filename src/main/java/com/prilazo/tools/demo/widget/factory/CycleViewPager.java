/*
 * A fragment that shows image pages in a ViewPager with a row of dot indicators, optionally
 * wrapping around and moving on by itself. setData fills the imageViews list that the inner
 * adapter serves, builds one dot per real banner and resets the position. onPageSelected maps the
 * page landed on to currentPosition and the dot to light, and onPageScrollStateChanged jumps off a
 * copy once the pager is idle. The runnable reposts itself on the handler while wheel mode is on.
 * onCreateView must run before setData, setWheel or setTime, and setCycle before setData, since
 * those read what the earlier call set.
 */
package com.prilazo.tools.demo.widget.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.model.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel. In cycle mode the views hold a copy of the last banner first and a copy of the
 * first banner last; landing on a copy moves to the banner it copies, which closes the loop.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Shared with the adapter, which takes its size as the page count and its items as the pages;
     * setData refills this same list rather than replacing it.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> infos;
    private ImageView[] indicators;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageCycleViewListener mImageCycleViewListener;
    private CycleViewPagerHandler handler;
    private int time = 5000;
    /**
     * The page the pager should rest on; in cycle mode onPageSelected keeps it between 1 and
     * size-2, off both copies.
     */
    private int currentPosition = 0;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * True only while the user drags; the runnable then skips that move but keeps its schedule.
     */
    private boolean isScrolling = false;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && imageViews.size() > 0) {
                if (!isScrolling) {
                    // Example: with 5 views and currentPosition 4, (4+1)%5 gives 0, so the
                    // animated move wraps to the first page.
                    viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                }
                // Reposting from inside keeps the loop going with a single post; once isWheel is
                // false or the list is empty, nothing is posted and the loop ends.
                handler.postDelayed(runnable, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
        // setWheel and setTime post to this handler, so they need onCreateView to have run first.
        handler = new CycleViewPagerHandler(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending runnable so no automatic move runs against the destroyed view.
        handler.removeCallbacks(runnable);
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        imageViews.addAll(views);
        // one indicator per banner: the two copies of the loop have none
        int count = isCycle ? views.size() - 2 : views.size();
        indicators = new ImageView[count];
        indicatorLayout.removeAllViews();
        // 8dp in pixels: at density 2 the dots are 16px square with 8px margins on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(indicators[i], params);
        }
        // Removing before adding keeps the listener registered once when setData is called again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new ViewPagerAdapter());
        // In cycle mode index 1 is the first real banner, since index 0 holds the copy of the last
        // one.
        currentPosition = isCycle ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(0);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /** Turns the automatic move to the next banner on or off. */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    /** The wait between two automatic moves, in milliseconds. */
    public void setTime(int time) {
        this.time = time;
        if (isWheel) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, time);
        }
    }

    public void setIndicatorCenter() {
        // The cast means the indicator row has to sit directly in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * selected is a dot index, not a page index; the chosen dot gets tab_blue and all others
     * white.
     */
    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == selected ? R.color.tab_blue : R.color.white);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int max = imageViews.size() - 1;
        currentPosition = position;
        if (isCycle) {
            // Example with 5 views (max 4): landing on 0 sets currentPosition 3, the real last
            // banner; landing on 4 sets 1; page 2 stays 2. The dot lit is currentPosition-1, so 2,
            // 0 and 1.
            if (position == 0) {
                currentPosition = max - 1;
            } else if (position == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling and idle both clear the flag, so automatic moves resume once the finger lifts.
        isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        // once the pager rests on a copy, move to the banner it copies
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
            // Jumping without animation hides the switch from a copy to the banner it copies.
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageViews.get(position);
            if (mImageCycleViewListener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses currentPosition at click time; in cycle mode 1 is subtracted to
                        // skip the leading copy, so infos must hold one entry per real banner in
                        // order, while the listener receives the page index itself.
                        int index = isCycle ? currentPosition - 1 : currentPosition;
                        mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
                    }
                });
            }
            // The same ImageView from the list is added each time; destroyItem removes it, and
            // isViewFromObject compares against it directly.
            container.addView(imageView);
            return imageView;
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
