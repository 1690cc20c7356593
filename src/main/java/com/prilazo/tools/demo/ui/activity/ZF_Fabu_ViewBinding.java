/*
 * Connects a ZF_Fabu screen to the views in its inflated layout. The constructor looks up each
 * view by resource id under a root view, stores it in a field of the target, and attaches a click
 * listener to 14 of them; every listener forwards to the single target method onViewClicked. Those
 * 14 views are also kept in this object's own fields so that unbind can detach their listeners
 * after the target's fields have been set to null. unbind must be called at most once, after which
 * the target holds no view references.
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
 * The type parameter lets one binding serve ZF_Fabu or any subclass of it, since every lookup
 * writes to fields and calls a method that T inherits from ZF_Fabu.
 */
public class ZF_Fabu_ViewBinding<T extends ZF_Fabu> implements Unbinder {
  /**
   * Set by the constructor and cleared as the very last step of unbind; unbind uses a null value
   * here to detect a second call.
   */
  protected T target;

  /**
   * Each of these fields holds one of the clickable views found in the constructor. They exist
   * apart from the target's own fields because unbind clears the target first and still needs
   * these views to remove their listeners.
   */
  private View view2131558693;

  private View view2131558598;

  private View view2131558764;

  private View view2131558599;

  private View view2131558600;

  private View view2131558601;

  private View view2131558759;

  private View view2131558777;

  private View view2131558780;

  private View view2131558783;

  private View view2131558786;

  private View view2131558811;

  private View view2131558816;

  private View view2131558630;

  /**
   * Must run on the main thread because it touches views and sets listeners on them. A missing id
   * or a view of the wrong class makes a lookup throw; fields and listeners set before that point
   * stay in place, and no binding is returned, so unbind cannot be called for it.
   */
  @UiThread
  public ZF_Fabu_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so it only ever holds the view most recently looked up.
    View view;
    // A required lookup throws instead of returning null when the id is absent under source. The
    // description string exists only to name the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // The view has already been found, so this step only checks its class and casts it. For
    // example, if btn_back were a TextView in the layout, this would throw instead of assigning to
    // the LinearLayout field.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    // Kept here as well as in target.btnBack so that unbind can still reach the view after it
    // nulls the target field.
    view2131558693 = view;
    // The debouncing listener drops a click that arrives before its re-enable has been posted and
    // run on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onViewClicked has to tell the 14 sources apart
        // by the view it receives, usually by its id.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept in this
    // object, because unbind only needs to null the target's field for them.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvChushou = Utils.findRequiredViewAsType(source, R.id.tv_chushou, "field 'tvChushou'", TextView.class);
    target.ivChuchou = Utils.findRequiredViewAsType(source, R.id.iv_chuchou, "field 'ivChuchou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_chushou, "field 'btnChushou' and method 'onViewClicked'");
    target.btnChushou = Utils.castView(view, R.id.btn_chushou, "field 'btnChushou'", RelativeLayout.class);
    view2131558598 = view;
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
    view2131558764 = view;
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
    view2131558599 = view;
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
    view2131558600 = view;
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
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other clickable views, this one is a TextView showing a value rather than a
    // RelativeLayout or LinearLayout button. It still has the same listener and stored-field
    // pattern.
    view = Utils.findRequiredView(source, R.id.tv_value, "field 'tvValue' and method 'onViewClicked'");
    target.tvValue = Utils.castView(view, R.id.tv_value, "field 'tvValue'", TextView.class);
    view2131558759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivValue = Utils.findRequiredViewAsType(source, R.id.iv_value, "field 'ivValue'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvErshoufang = Utils.findRequiredViewAsType(source, R.id.tv_ershoufang, "field 'tvErshoufang'", TextView.class);
    target.ivErshoufang = Utils.findRequiredViewAsType(source, R.id.iv_ershoufang, "field 'ivErshoufang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ershoufang, "field 'btnErshoufang' and method 'onViewClicked'");
    target.btnErshoufang = Utils.castView(view, R.id.btn_ershoufang, "field 'btnErshoufang'", RelativeLayout.class);
    view2131558777 = view;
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
    view2131558780 = view;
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
    view2131558783 = view;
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
    view2131558786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This block binds only input fields, with no listeners. Whatever the target reads from them
    // is read from these EditText references, which stay valid until unbind.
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
    // The image-submit, reset and submit controls are TextViews, yet their clicks go to the same
    // onViewClicked as the layout buttons above.
    view = Utils.findRequiredView(source, R.id.btn_submit_img, "field 'btnSubmitImg' and method 'onViewClicked'");
    target.btnSubmitImg = Utils.castView(view, R.id.btn_submit_img, "field 'btnSubmitImg'", TextView.class);
    view2131558811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", TextView.class);
    view2131558816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    view2131558630 = view;
    // Each anonymous listener captures target, so the view tree keeps the screen reachable until
    // unbind removes these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two fields are bound by their names exactly as written, with a capital first letter. A
    // missing iv_img or progressbar id in the layout fails here, after every listener above has
    // already been attached.
    target.Ivimg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'Ivimg'", ImageView.class);
    target.Progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'Progressbar'", ProgressBar.class);
  }

  /**
   * Subclasses that override this method must call it, because only this body clears the fields
   * and listeners listed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the null check and every assignment below act on the same
    // reference, even though this.target is only cleared at the end.
    T target = this.target;
    // A second call finds target already null and throws. The fields below are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each view field of the target to null lets the target object outlive its layout
    // without keeping the views alive. Any code in the target that reads these fields after unbind
    // gets null.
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

    // Removing each listener breaks the link from the view back to the captured target, and
    // nulling the stored field drops this object's own hold on the view. Listener removal is done
    // for the 14 clicked views only, matching the views whose click listeners were set in the
    // constructor.
    view2131558693.setOnClickListener(null);
    view2131558693 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;
    view2131558764.setOnClickListener(null);
    view2131558764 = null;
    view2131558599.setOnClickListener(null);
    view2131558599 = null;
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558759.setOnClickListener(null);
    view2131558759 = null;
    view2131558777.setOnClickListener(null);
    view2131558777 = null;
    view2131558780.setOnClickListener(null);
    view2131558780 = null;
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
    view2131558786.setOnClickListener(null);
    view2131558786 = null;
    view2131558811.setOnClickListener(null);
    view2131558811 = null;
    view2131558816.setOnClickListener(null);
    view2131558816 = null;
    view2131558630.setOnClickListener(null);
    view2131558630 = null;

    // Cleared last, so the check at the top of unbind treats the object as bound until all the
    // steps above have finished.
    this.target = null;
  }
}
