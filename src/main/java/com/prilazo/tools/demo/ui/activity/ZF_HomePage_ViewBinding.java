/*
 * Binds the home page's views into a ZF_HomePage target and sends clicks from the four zf_ll rows
 * to its onViewClicked. The constructor looks up each view in source, casts it and writes it into
 * the target's fields. The four clickable rows are also kept in private fields so that unbind can
 * later detach their listeners. unbind undoes all of this once: it nulls the target's fields,
 * clears the listeners and drops the target.
 */
package com.prilazo.tools.demo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilazo.tools.demo.R;

public class ZF_HomePage_ViewBinding<T extends ZF_HomePage> implements Unbinder {
  protected T target;

  /**
   * Holds the zf_ll1 row so unbind can clear its click listener; the next three fields do the same
   * for zf_ll2, zf_ll3 and zf_ll4.
   */
  private View view2131558826;

  private View view2131558829;

  private View view2131558832;

  private View view2131558835;

  @UiThread
  public ZF_HomePage_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.zfBt1 = Utils.findRequiredViewAsType(source, R.id.zf_bt_1, "field 'zfBt1'", ImageView.class);
    target.zfTv1 = Utils.findRequiredViewAsType(source, R.id.zf_tv_1, "field 'zfTv1'", TextView.class);
    // The row is fetched as a plain View first because the same view is both stored as a
    // LinearLayout field and given a listener, and the description names both uses.
    View view = Utils.findRequiredView(source, R.id.zf_ll1, "field 'zfLl1' and method 'onViewClicked'");
    target.zfLl1 = Utils.castView(view, R.id.zf_ll1, "field 'zfLl1'", LinearLayout.class);
    view2131558826 = view;
    // ButterKnife's debouncing listener drops a click that comes while an earlier one is still
    // being handled. It then passes the view on, so onViewClicked must tell the four rows apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zfBt2 = Utils.findRequiredViewAsType(source, R.id.zf_bt_2, "field 'zfBt2'", ImageView.class);
    target.zfTv2 = Utils.findRequiredViewAsType(source, R.id.zf_tv_2, "field 'zfTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zf_ll2, "field 'zfLl2' and method 'onViewClicked'");
    target.zfLl2 = Utils.castView(view, R.id.zf_ll2, "field 'zfLl2'", LinearLayout.class);
    view2131558829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zfBt3 = Utils.findRequiredViewAsType(source, R.id.zf_bt_3, "field 'zfBt3'", ImageView.class);
    target.zfTv3 = Utils.findRequiredViewAsType(source, R.id.zf_tv_3, "field 'zfTv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zf_ll3, "field 'zfLl3' and method 'onViewClicked'");
    target.zfLl3 = Utils.castView(view, R.id.zf_ll3, "field 'zfLl3'", LinearLayout.class);
    view2131558832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zfBt4 = Utils.findRequiredViewAsType(source, R.id.zf_bt_4, "field 'zfBt4'", ImageView.class);
    target.zfTv4 = Utils.findRequiredViewAsType(source, R.id.zf_tv_4, "field 'zfTv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zf_ll4, "field 'zfLl4' and method 'onViewClicked'");
    target.zfLl4 = Utils.castView(view, R.id.zf_ll4, "field 'zfLl4'", LinearLayout.class);
    view2131558835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomRg = Utils.findRequiredViewAsType(source, R.id.bottomRg, "field 'bottomRg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpage = null;
    target.zfBt1 = null;
    target.zfTv1 = null;
    target.zfLl1 = null;
    target.zfBt2 = null;
    target.zfTv2 = null;
    target.zfLl2 = null;
    target.zfBt3 = null;
    target.zfTv3 = null;
    target.zfLl3 = null;
    target.zfBt4 = null;
    target.zfTv4 = null;
    target.zfLl4 = null;
    target.bottomRg = null;

    // The listeners are removed as well as the references, since each anonymous listener captures
    // the target and would keep it reachable from the views.
    view2131558826.setOnClickListener(null);
    view2131558826 = null;
    view2131558829.setOnClickListener(null);
    view2131558829 = null;
    view2131558832.setOnClickListener(null);
    view2131558832 = null;
    view2131558835.setOnClickListener(null);
    view2131558835 = null;

    this.target = null;
  }
}
