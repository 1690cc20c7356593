/*
 * Looks up the views of a ZF_WriteRelease screen by resource id inside a given root view, casts
 * each one and stores it in a field of the target. It also hooks fourteen of those views to the
 * target's single onViewClicked method through debouncing click listeners. The constructor does
 * all binding in one pass and keeps the fourteen clickable views in its own fields. unbind later
 * uses those fields to undo the work: it nulls every target field, detaches each listener and then
 * marks itself cleared. It must be called at most once.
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
 * The type parameter lets a subclass of ZF_WriteRelease be bound with the same code, since every
 * access goes through fields and the method that T inherits. The binding keeps a strong reference
 * to its target from construction until unbind.
 */
public class ZF_WriteRelease_ViewBinding<T extends ZF_WriteRelease> implements Unbinder {
    /**
     * Non-null from the constructor until the end of unbind. A null here is the only sign that
     * bindings were cleared, and unbind's guard relies on it.
     */
    protected T target;

    /**
     * One field per view that got a click listener, fourteen in all, paired with the fourteen
     * setOnClickListener(null) calls in unbind. They hold the plain View so the listener can be
     * detached after the typed target fields have already been nulled.
     */
    private View btnBackView;
    private View btnChushouView;
    private View btnChushouChuzuView;
    private View btnChuzuView;
    private View btnQiuzuView;
    private View btnQiugouView;
    private View tvValueView;
    private View btnErshoufangView;
    private View btnChuzufangView;
    private View btnShangpuView;
    private View btnXiezilouView;
    private View btnSubmitImgView;
    private View btnResetView;
    private View btnSubmitView;

    /**
     * Every lookup is required, so a layout that lacks one of these ids, or holds a view of
     * another class, makes the Butter Knife helper throw an IllegalStateException. The quoted
     * description string names the field in that message. Lookups run in order, so fields assigned
     * before the failing one stay set on the target.
     */
    @UiThread
    public ZF_WriteRelease_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable reused for every clickable view. Each one is found as a plain View,
        // cast for the typed target field, then saved uncast for unbind.
        View view;
        // Clickable views use the two-step findRequiredView plus castView rather than
        // findRequiredViewAsType, because the untyped View is needed both for the listener and for
        // the saved field.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
        btnBackView = view;
        // DebouncingOnClickListener in Butter Knife shares one enable flag across all its
        // instances. After one click is delivered, further clicks on any of these views are
        // dropped until the main thread runs the re-enable it posts. For example, a tap on submit
        // and a tap on reset in the same frame deliver only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener passes the clicked view p0 through unchanged, so onViewClicked
                // receives the actual source. All fourteen listeners share that one entry point,
                // and it can tell them apart by p0's id.
                target.onViewClicked(p0);
            }
        });
        // Bound with no listener; findRequiredViewAsType looks up and casts in one call, and the
        // binding keeps no separate reference to it.
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.tvChushou = Utils.findRequiredViewAsType(source, R.id.tv_chushou, "field 'tvChushou'", TextView.class);
        target.ivChuchou = Utils.findRequiredViewAsType(source, R.id.iv_chuchou, "field 'ivChuchou'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_chushou, "field 'btnChushou' and method 'onViewClicked'");
        target.btnChushou = Utils.castView(view, R.id.btn_chushou, "field 'btnChushou'", RelativeLayout.class);
        btnChushouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Like the other tv/iv/btn groups below, the text and image views are bound without
        // listeners. Only the enclosing RelativeLayout that follows them receives clicks.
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
        // The one TextView among the click-wired views whose field name has no btn prefix. It is
        // still saved in tvValueView and detached in unbind like the buttons.
        view = Utils.findRequiredView(source, R.id.tv_value, "field 'tvValue' and method 'onViewClicked'");
        target.tvValue = Utils.castView(view, R.id.tv_value, "field 'tvValue'", TextView.class);
        tvValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound without listeners. Only tvValue in this pair reacts to clicks.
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
        // These EditText fields, twenty-three of them from etSize through etUserphone, are bound
        // with no listeners here. Any input watching or validation has to be set up by the target
        // itself after this constructor returns.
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
        // Cast to TextView, not a button class. It is clickable only because of the listener set
        // below and goes through the same onViewClicked path.
        view = Utils.findRequiredView(source, R.id.btn_submit_img, "field 'btnSubmitImg' and method 'onViewClicked'");
        target.btnSubmitImg = Utils.castView(view, R.id.btn_submit_img, "field 'btnSubmitImg'", TextView.class);
        btnSubmitImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvBz and etBeizhu are plain lookups placed between the image-submit view and the reset
        // and submit views. Their position has no effect on the order in which clicks are handled.
        target.tvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'tvBz'", TextView.class);
        target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
        // Reset and submit are both TextViews routed to the same onViewClicked. Under the shared
        // debounce flag, a rapid tap on both only reaches the target once.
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
        // Last listener set in the constructor. Any view added with a listener needs a matching
        // saved field and a matching detach in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Field names Ivimg and Progressbar are used as they stand. Renaming them in the target
        // would require the same change here and in unbind.
        target.Ivimg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'Ivimg'", ImageView.class);
        target.Progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'Progressbar'", ProgressBar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies to a local so the guard and all the nulling below work on one reference. That
        // holds even though this.target is only cleared at the very end.
        T target = this.target;
        // Fires on any call after a completed unbind, since the last statement of this method sets
        // this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls all sixty-two view fields so the target no longer holds views from this layout.
        // Target code that reads any of these fields after unbind will get null.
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

        // Uses the saved View fields rather than the target fields, which were nulled above.
        // Setting the listener to null drops the anonymous listener that captured target, so the
        // view stops referencing the target. The field is then nulled so this binding releases the
        // view too.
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
        // The last three detach calls mirror the last three listeners in the constructor. Missing
        // one would leave a listener that still calls onViewClicked on the old target.
        btnSubmitImgView.setOnClickListener(null);
        btnSubmitImgView = null;
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        // Marks the binding as cleared. It must come after all other steps, because the guard at
        // the top treats a null target as already unbound.
        this.target = null;
    }
}
