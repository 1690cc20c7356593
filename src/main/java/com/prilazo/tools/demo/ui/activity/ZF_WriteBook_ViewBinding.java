/*
 * Binds the views of one screen's layout to fields on a ZF_WriteBook instance and sends clicks on
 * fourteen of those views to the instance's single onViewClicked method. The constructor looks up
 * each view by resource id in the given root view, checks its type, stores it on the target, and
 * for clickable views attaches a debouncing listener and keeps its own reference to the view.
 * unbind undoes all of this in one pass: it nulls every bound field, removes each listener through
 * the kept references, and then clears the target so a second call fails.
 */
package com.prilazo.tools.demo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilazo.tools.demo.R;

/**
 * The bound on T lets the same binding serve ZF_WriteBook or any subclass of it, because every
 * field and the onViewClicked callback are reached through T.
 */
public class ZF_WriteBook_ViewBinding<T extends ZF_WriteBook> implements Unbinder {
  /**
   * Holds the bound instance until unbind runs; unbind treats a null value here as already cleared
   * and throws.
   */
  protected T target;

  /**
   * Each of these View fields keeps the exact view that got a click listener, so unbind can still
   * detach the listener after the matching field on the target has been nulled.
   */
  private View btnBackView;

  private View btnChushouView;

  private View btnChushouChuzuView;

  private View btnChuzuView;

  private View btnQiuzuView;

  private View btnQiugouView;

  /**
   * Declared as a plain View even though the target's tvValue field is a TextView, because unbind
   * only needs setOnClickListener from it.
   */
  private View tvValueView;

  private View btnErshoufangView;

  private View btnChuzufangView;

  private View btnShangpuView;

  private View btnXiezilouView;

  private View btnSubmitImgView;

  private View btnResetView;

  private View btnSubmitView;

  /**
   * Must run on the main thread, because it reads the view tree and sets listeners. Lookups happen
   * in order, so if one id is missing or has the wrong type, every earlier field and listener has
   * already been set on the target.
   */
  @UiThread
  public ZF_WriteBook_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every clickable view; each listener is attached through it before
    // the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // quoted description names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // castView fails with an IllegalStateException if the found view is not a LinearLayout; the
    // text argument again only feeds the error message.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until a re-enable step it
    // posts after the current click has run, which guards against double taps reaching the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onViewClicked is expected to tell the
        // fourteen sources apart by their ids.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call and gets no listener,
    // because only the field is bound here and no handler.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvChushou = Utils.findRequiredViewAsType(source, R.id.tv_chushou, "field 'tvChushou'", TextView.class);
    target.ivChuchou = Utils.findRequiredViewAsType(source, R.id.iv_chuchou, "field 'ivChuchou'", ImageView.class);
    // The same find, cast, keep and listen sequence follows for each clickable view; the text and
    // image views bound just before it get fields only.
    view = Utils.findRequiredView(source, R.id.btn_chushou, "field 'btnChushou' and method 'onViewClicked'");
    target.btnChushou = Utils.castView(view, R.id.btn_chushou, "field 'btnChushou'", RelativeLayout.class);
    btnChushouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChushouChuzu = Utils.findRequiredViewAsType(source, R.id.tv_chushou_chuzu, "field 'tvChushouChuzu'", TextView.class);
    target.ivChushouChuzu = Utils.findRequiredViewAsType(source, R.id.iv_chushou_chuzu, "field 'ivChushouChuzu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_chushou_chuzu, "field 'btnChushouChuzu' and method 'onViewClicked'");
    target.btnChushouChuzu = Utils.castView(view, R.id.btn_chushou_chuzu, "field 'btnChushouChuzu'", RelativeLayout.class);
    btnChushouChuzuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChuzu = Utils.findRequiredViewAsType(source, R.id.tv_chuzu, "field 'tvChuzu'", TextView.class);
    target.ivChuzu = Utils.findRequiredViewAsType(source, R.id.iv_chuzu, "field 'ivChuzu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_chuzu, "field 'btnChuzu' and method 'onViewClicked'");
    target.btnChuzu = Utils.castView(view, R.id.btn_chuzu, "field 'btnChuzu'", RelativeLayout.class);
    btnChuzuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQiuzu = Utils.findRequiredViewAsType(source, R.id.tv_qiuzu, "field 'tvQiuzu'", TextView.class);
    target.ivQiuzu = Utils.findRequiredViewAsType(source, R.id.iv_qiuzu, "field 'ivQiuzu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_qiuzu, "field 'btnQiuzu' and method 'onViewClicked'");
    target.btnQiuzu = Utils.castView(view, R.id.btn_qiuzu, "field 'btnQiuzu'", RelativeLayout.class);
    btnQiuzuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQiugou = Utils.findRequiredViewAsType(source, R.id.tv_qiugou, "field 'tvQiugou'", TextView.class);
    target.ivQiugou = Utils.findRequiredViewAsType(source, R.id.iv_qiugou, "field 'ivQiugou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_qiugou, "field 'btnQiugou' and method 'onViewClicked'");
    target.btnQiugou = Utils.castView(view, R.id.btn_qiugou, "field 'btnQiugou'", RelativeLayout.class);
    btnQiugouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvValue is the only view with a tv prefix that also gets a click listener, so it is bound
    // through the two-step path and kept in tvValueView.
    view = Utils.findRequiredView(source, R.id.tv_value, "field 'tvValue' and method 'onViewClicked'");
    target.tvValue = Utils.castView(view, R.id.tv_value, "field 'tvValue'", TextView.class);
    tvValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivValue, tvAddress and the views after them down to btn_ershoufang are bound as fields only
    // and get no listener.
    target.ivValue = Utils.findRequiredViewAsType(source, R.id.iv_value, "field 'ivValue'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvErshoufang = Utils.findRequiredViewAsType(source, R.id.tv_ershoufang, "field 'tvErshoufang'", TextView.class);
    target.ivErshoufang = Utils.findRequiredViewAsType(source, R.id.iv_ershoufang, "field 'ivErshoufang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ershoufang, "field 'btnErshoufang' and method 'onViewClicked'");
    target.btnErshoufang = Utils.castView(view, R.id.btn_ershoufang, "field 'btnErshoufang'", RelativeLayout.class);
    btnErshoufangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChuzufang = Utils.findRequiredViewAsType(source, R.id.tv_chuzufang, "field 'tvChuzufang'", TextView.class);
    target.ivChuzufang = Utils.findRequiredViewAsType(source, R.id.iv_chuzufang, "field 'ivChuzufang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_chuzufang, "field 'btnChuzufang' and method 'onViewClicked'");
    target.btnChuzufang = Utils.castView(view, R.id.btn_chuzufang, "field 'btnChuzufang'", RelativeLayout.class);
    btnChuzufangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShangpu = Utils.findRequiredViewAsType(source, R.id.tv_shangpu, "field 'tvShangpu'", TextView.class);
    target.ivShangpu = Utils.findRequiredViewAsType(source, R.id.iv_shangpu, "field 'ivShangpu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_shangpu, "field 'btnShangpu' and method 'onViewClicked'");
    target.btnShangpu = Utils.castView(view, R.id.btn_shangpu, "field 'btnShangpu'", RelativeLayout.class);
    btnShangpuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvXiezilou = Utils.findRequiredViewAsType(source, R.id.tv_xiezilou, "field 'tvXiezilou'", TextView.class);
    target.ivXiezilou = Utils.findRequiredViewAsType(source, R.id.iv_xiezilou, "field 'ivXiezilou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_xiezilou, "field 'btnXiezilou' and method 'onViewClicked'");
    target.btnXiezilou = Utils.castView(view, R.id.btn_xiezilou, "field 'btnXiezilou'", RelativeLayout.class);
    btnXiezilouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This run of EditText lookups sets fields only; the target reads or writes their contents
    // itself, and none of them report clicks through onViewClicked.
    target.etSize = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'etSize'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etPrice2 = Utils.findRequiredViewAsType(source, R.id.et_price2, "field 'etPrice2'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.fxEt1 = Utils.findRequiredViewAsType(source, R.id.fx_et1, "field 'fxEt1'", EditText.class);
    target.fxEt2 = Utils.findRequiredViewAsType(source, R.id.fx_et2, "field 'fxEt2'", EditText.class);
    target.fxEt3 = Utils.findRequiredViewAsType(source, R.id.fx_et3, "field 'fxEt3'", EditText.class);
    target.fxEt4 = Utils.findRequiredViewAsType(source, R.id.fx_et4, "field 'fxEt4'", EditText.class);
    target.etChaoxiang = Utils.findRequiredViewAsType(source, R.id.et_chaoxiang, "field 'etChaoxiang'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.etDate2 = Utils.findRequiredViewAsType(source, R.id.et_date2, "field 'etDate2'", EditText.class);
    target.etDate3 = Utils.findRequiredViewAsType(source, R.id.et_date3, "field 'etDate3'", EditText.class);
    target.etXianzhuang = Utils.findRequiredViewAsType(source, R.id.et_xianzhuang, "field 'etXianzhuang'", EditText.class);
    target.etChanquan = Utils.findRequiredViewAsType(source, R.id.et_chanquan, "field 'etChanquan'", EditText.class);
    target.etZhuangxiu = Utils.findRequiredViewAsType(source, R.id.et_zhuangxiu, "field 'etZhuangxiu'", EditText.class);
    target.etYongjin = Utils.findRequiredViewAsType(source, R.id.et_yongjin, "field 'etYongjin'", EditText.class);
    target.etJiaju = Utils.findRequiredViewAsType(source, R.id.et_jiaju, "field 'etJiaju'", EditText.class);
    target.etJiadian = Utils.findRequiredViewAsType(source, R.id.et_jiadian, "field 'etJiadian'", EditText.class);
    target.etKanfang = Utils.findRequiredViewAsType(source, R.id.et_kanfang, "field 'etKanfang'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etUserphone = Utils.findRequiredViewAsType(source, R.id.et_userphone, "field 'etUserphone'", EditText.class);
    // btnSubmitImg is cast to TextView rather than a layout, but it is wired to onViewClicked
    // exactly like the layout buttons above.
    view = Utils.findRequiredView(source, R.id.btn_submit_img, "field 'btnSubmitImg' and method 'onViewClicked'");
    target.btnSubmitImg = Utils.castView(view, R.id.btn_submit_img, "field 'btnSubmitImg'", TextView.class);
    btnSubmitImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvBz and etBeizhu sit between the two clickable TextViews and are bound as fields only.
    target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
    // btnReset and btnSubmit each follow the same TextView pattern as btnSubmitImg.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", TextView.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two lookups come last, so a missing iv_img or progressbar id fails only after every
    // earlier field and listener is already in place.
    target.Ivimg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'Ivimg'", ImageView.class);
    target.Progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'Progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the null check and every later write use the same reference.
    T target = this.target;
    // A second call fails here, because the last step of a completed unbind sets this.target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set on the target, including the field-only views that
    // have no kept reference in this class.
    target.btnBack = null;
    target.rl = null;
    target.tvChushou = null;
    target.ivChuchou = null;
    target.btnChushou = null;
    target.tvChushouChuzu = null;
    target.ivChushouChuzu = null;
    target.btnChushouChuzu = null;
    target.tvChuzu = null;
    target.ivChuzu = null;
    target.btnChuzu = null;
    target.tvQiuzu = null;
    target.ivQiuzu = null;
    target.btnQiuzu = null;
    target.tvQiugou = null;
    target.ivQiugou = null;
    target.btnQiugou = null;
    target.tvValue = null;
    target.ivValue = null;
    target.tvAddress = null;
    target.tvErshoufang = null;
    target.ivErshoufang = null;
    target.btnErshoufang = null;
    target.tvChuzufang = null;
    target.ivChuzufang = null;
    target.btnChuzufang = null;
    target.tvShangpu = null;
    target.ivShangpu = null;
    target.btnShangpu = null;
    target.tvXiezilou = null;
    target.ivXiezilou = null;
    target.btnXiezilou = null;
    target.etSize = null;
    target.etPrice = null;
    target.etPrice2 = null;
    target.etTitle = null;
    target.fxEt1 = null;
    target.fxEt2 = null;
    target.fxEt3 = null;
    target.fxEt4 = null;
    target.etChaoxiang = null;
    target.etType = null;
    target.etDate = null;
    target.etDate2 = null;
    target.etDate3 = null;
    target.etXianzhuang = null;
    target.etChanquan = null;
    target.etZhuangxiu = null;
    target.etYongjin = null;
    target.etJiaju = null;
    target.etJiadian = null;
    target.etKanfang = null;
    target.etAddress = null;
    target.etUsername = null;
    target.etUserphone = null;
    target.btnSubmitImg = null;
    target.tvBz = null;
    target.etBeizhu = null;
    target.btnReset = null;
    target.btnSubmit = null;
    target.Ivimg = null;
    target.Progressbar = null;

    // Each anonymous listener captured the constructor's final target parameter. Clearing the
    // listener on every kept view, and then the kept view itself, removes those references from
    // the views. Nulling target.btnBack above does not reach the view stored in btnBackView.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnChushouView.setOnClickListener(null);
    btnChushouView = null;
    btnChushouChuzuView.setOnClickListener(null);
    btnChushouChuzuView = null;
    btnChuzuView.setOnClickListener(null);
    btnChuzuView = null;
    btnQiuzuView.setOnClickListener(null);
    btnQiuzuView = null;
    btnQiugouView.setOnClickListener(null);
    btnQiugouView = null;
    tvValueView.setOnClickListener(null);
    tvValueView = null;
    btnErshoufangView.setOnClickListener(null);
    btnErshoufangView = null;
    btnChuzufangView.setOnClickListener(null);
    btnChuzufangView = null;
    btnShangpuView.setOnClickListener(null);
    btnShangpuView = null;
    btnXiezilouView.setOnClickListener(null);
    btnXiezilouView = null;
    btnSubmitImgView.setOnClickListener(null);
    btnSubmitImgView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // Clearing the target last marks this binding as spent, so a repeat call ends at the
    // IllegalStateException check near the top of this method.
    this.target = null;
  }
}
