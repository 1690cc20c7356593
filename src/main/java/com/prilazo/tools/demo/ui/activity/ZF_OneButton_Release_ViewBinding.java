/*
 * Binds ZF_OneButton_Release's view fields to a layout and wires its click handling. The
 * constructor looks up each id under the given source view, casts it to the field's type and
 * assigns it straight into the target, so those fields can't be private. Eleven of the views also
 * get a debouncing click listener that forwards to the target's single onViewClicked. Each of
 * those views is kept in a private field so unbind can detach its listener later. unbind reverses
 * all of this once: it nulls the target's fields, clears the listeners and drops the target, and a
 * second call throws.
 */
package com.prilazo.tools.demo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilazo.tools.demo.R;

/**
 * T lets a subclass of ZF_OneButton_Release reuse this binding; only the fields declared on
 * ZF_OneButton_Release are set.
 */
public class ZF_OneButton_Release_ViewBinding<T extends ZF_OneButton_Release> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  protected T target;

  /**
   * Views that carry click listeners are held here, apart from the target's fields, because unbind
   * calls setOnClickListener(null) on each one after the target's references are cleared.
   */
  private View btnBackView;

  private View etXiaoquView;

  private View etTimeStartView;

  private View etTimeNowView;

  private View etDanyiView;

  private View etImageView;

  private View etShenfenView;

  private View btnSubmitOneView;

  private View btnReviewView;

  private View btnSubmitTwoView;

  private View btnGetmessageView;

  @UiThread
  public ZF_OneButton_Release_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found as a plain View so the same reference can be cast into the
    // target field, stored for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a quick double tap doesn't run onViewClicked twice. All
    // eleven listeners call the same method, so the target has to tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without clicks use findRequiredViewAsType, which does the lookup and the cast in one
    // step. No extra reference is kept because there is no listener to remove.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivTab = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'ivTab'", ImageView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTab3'", TextView.class);
    target.llDaohang = Utils.findRequiredViewAsType(source, R.id.ll_daohang, "field 'llDaohang'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_xiaoqu, "field 'etXiaoqu' and method 'onViewClicked'");
    target.etXiaoqu = Utils.castView(view, R.id.et_xiaoqu, "field 'etXiaoqu'", TextView.class);
    etXiaoquView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etQuyu = Utils.findRequiredViewAsType(source, R.id.et_quyu, "field 'etQuyu'", EditText.class);
    target.etQuyu2 = Utils.findRequiredViewAsType(source, R.id.et_quyu2, "field 'etQuyu2'", EditText.class);
    target.etCeng = Utils.findRequiredViewAsType(source, R.id.et_ceng, "field 'etCeng'", EditText.class);
    target.etCengtotal = Utils.findRequiredViewAsType(source, R.id.et_cengtotal, "field 'etCengtotal'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etSize = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'etSize'", EditText.class);
    target.fx_et1 = Utils.findRequiredViewAsType(source, R.id.fx_et1, "field 'fx_et1'", EditText.class);
    target.fx_et2 = Utils.findRequiredViewAsType(source, R.id.fx_et2, "field 'fx_et2'", EditText.class);
    target.fx_et3 = Utils.findRequiredViewAsType(source, R.id.fx_et3, "field 'fx_et3'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    // pageone, pagetwo and pagethree are cast to ScrollView, so those ids must be ScrollViews in
    // the layout.
    target.pageone = Utils.findRequiredViewAsType(source, R.id.pageone, "field 'pageone'", ScrollView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.spinner_zhuangxiu = Utils.findRequiredViewAsType(source, R.id.spinner_zhuangxiu, "field 'spinner_zhuangxiu'", Spinner.class);
    target.spinner_chaoxiang = Utils.findRequiredViewAsType(source, R.id.spinner_chaoxiang, "field 'spinner_chaoxiang'", Spinner.class);
    target.spinner_guilei = Utils.findRequiredViewAsType(source, R.id.spinner_guilei, "field 'spinner_guilei'", Spinner.class);
    target.spinner_guishu = Utils.findRequiredViewAsType(source, R.id.spinner_guishu, "field 'spinner_guishu'", Spinner.class);
    target.spinner_nianxian = Utils.findRequiredViewAsType(source, R.id.spinner_nianxian, "field 'spinner_nianxian'", Spinner.class);
    target.pagetwo = Utils.findRequiredViewAsType(source, R.id.pagetwo, "field 'pagetwo'", ScrollView.class);
    // etTimeStart, etTimeNow, etDanyi, etImage and etShenfen are cast to TextView rather than
    // EditText, and each takes clicks through onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_time_start, "field 'etTimeStart' and method 'onViewClicked'");
    target.etTimeStart = Utils.castView(view, R.id.et_time_start, "field 'etTimeStart'", TextView.class);
    etTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_time_now, "field 'etTimeNow' and method 'onViewClicked'");
    target.etTimeNow = Utils.castView(view, R.id.et_time_now, "field 'etTimeNow'", TextView.class);
    etTimeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_danyi, "field 'etDanyi' and method 'onViewClicked'");
    target.etDanyi = Utils.castView(view, R.id.et_danyi, "field 'etDanyi'", TextView.class);
    etDanyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_image, "field 'etImage' and method 'onViewClicked'");
    target.etImage = Utils.castView(view, R.id.et_image, "field 'etImage'", TextView.class);
    etImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_shenfen, "field 'etShenfen' and method 'onViewClicked'");
    target.etShenfen = Utils.castView(view, R.id.et_shenfen, "field 'etShenfen'", TextView.class);
    etShenfenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDescripe = Utils.findRequiredViewAsType(source, R.id.et_descripe, "field 'etDescripe'", EditText.class);
    target.pagethree = Utils.findRequiredViewAsType(source, R.id.pagethree, "field 'pagethree'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_one, "field 'btnSubmitOne' and method 'onViewClicked'");
    target.btnSubmitOne = Utils.castView(view, R.id.btn_submit_one, "field 'btnSubmitOne'", TextView.class);
    btnSubmitOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pageNextone = Utils.findRequiredViewAsType(source, R.id.page_nextone, "field 'pageNextone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_review, "field 'btnReview' and method 'onViewClicked'");
    target.btnReview = Utils.castView(view, R.id.btn_review, "field 'btnReview'", TextView.class);
    btnReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_two, "field 'btnSubmitTwo' and method 'onViewClicked'");
    target.btnSubmitTwo = Utils.castView(view, R.id.btn_submit_two, "field 'btnSubmitTwo'", TextView.class);
    btnSubmitTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pageNexttwo = Utils.findRequiredViewAsType(source, R.id.page_nexttwo, "field 'pageNexttwo'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.spinner_area = Utils.findRequiredViewAsType(source, R.id.spinner_area, "field 'spinner_area'", Spinner.class);
    target.spinner_fwtype = Utils.findRequiredViewAsType(source, R.id.spinner_fwtype, "field 'spinner_fwtype'", Spinner.class);
    target.spinner_dianti = Utils.findRequiredViewAsType(source, R.id.spinner_dianti, "field 'spinner_dianti'", Spinner.class);
    target.et_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'et_message'", EditText.class);
    // btn_getmessage is the last clickable binding. Its view goes into btnGetmessageView, the
    // eleventh listener view that unbind clears.
    view = Utils.findRequiredView(source, R.id.btn_getmessage, "field 'btn_getmessage' and method 'onViewClicked'");
    target.btn_getmessage = Utils.castView(view, R.id.btn_getmessage, "field 'btn_getmessage'", TextView.class);
    btnGetmessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a repeated unbind fails at once instead of dereferencing listener views
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields releases the target's references to the view tree; after this, any use
    // of them in the target sees null.
    target.btnBack = null;
    target.rl = null;
    target.ivTab = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.llDaohang = null;
    target.etXiaoqu = null;
    target.etQuyu = null;
    target.etQuyu2 = null;
    target.etCeng = null;
    target.etCengtotal = null;
    target.etAddress = null;
    target.etSize = null;
    target.fx_et1 = null;
    target.fx_et2 = null;
    target.fx_et3 = null;
    target.etPhone = null;
    target.etUsername = null;
    target.pageone = null;
    target.etPrice = null;
    target.etTitle = null;
    target.spinner_zhuangxiu = null;
    target.spinner_chaoxiang = null;
    target.spinner_guilei = null;
    target.spinner_guishu = null;
    target.spinner_nianxian = null;
    target.pagetwo = null;
    target.etTimeStart = null;
    target.etTimeNow = null;
    target.etDanyi = null;
    target.etImage = null;
    target.etShenfen = null;
    target.etDescripe = null;
    target.pagethree = null;
    target.btnSubmitOne = null;
    target.pageNextone = null;
    target.btnReview = null;
    target.btnSubmitTwo = null;
    target.pageNexttwo = null;
    target.ivImg = null;
    target.spinner_area = null;
    target.spinner_fwtype = null;
    target.spinner_dianti = null;
    target.et_message = null;
    target.btn_getmessage = null;

    // Each stored view loses its listener before its reference is dropped, so a click after unbind
    // can't reach the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    etXiaoquView.setOnClickListener(null);
    etXiaoquView = null;
    etTimeStartView.setOnClickListener(null);
    etTimeStartView = null;
    etTimeNowView.setOnClickListener(null);
    etTimeNowView = null;
    etDanyiView.setOnClickListener(null);
    etDanyiView = null;
    etImageView.setOnClickListener(null);
    etImageView = null;
    etShenfenView.setOnClickListener(null);
    etShenfenView = null;
    btnSubmitOneView.setOnClickListener(null);
    btnSubmitOneView = null;
    btnReviewView.setOnClickListener(null);
    btnReviewView = null;
    btnSubmitTwoView.setOnClickListener(null);
    btnSubmitTwoView = null;
    btnGetmessageView.setOnClickListener(null);
    btnGetmessageView = null;

    // Cleared last; this is the marker checked at the top of unbind.
    this.target = null;
  }
}
