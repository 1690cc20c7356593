/*
 * Shows the same follow-up input layout as MessageDialog, but as a full-screen popup that leaves
 * submission to the caller. The submit button uses the listener passed in, while the cancel button
 * only dismisses the popup.
 */
package com.prilazo.tools.demo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilazo.tools.demo.R;

public class genjinPopupwindow extends PopupWindow {
    Context mContext;
    private View mMenuView;
    TextView btn_submit;  //发布
    private final ImageView btn_cancel;  //取消

    @SuppressLint("InflateParams")
    public genjinPopupwindow(Context context,View.OnClickListener clickListener) {
        super(context);
        this.mMenuView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.zf_genjin, null);

        // The class keeps no reference to the text box, so the caller's submit listener must read
        // the input itself.
        btn_submit = (TextView) mMenuView
                .findViewById(R.id.btn_submit);
        btn_cancel = (ImageView) mMenuView
                .findViewById(R.id.btn_cancel);

        //弹出键盘的时候不会覆盖输入框
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Together with INPUT_METHOD_NEEDED, ADJUST_RESIZE lets the keyboard shrink the popup
        // instead of covering the input box.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置点击事件
        btn_submit.setOnClickListener(clickListener);
        // Cancel is always bound to dismissal here, so only the submit action is left to the
        // caller.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genjinPopupwindow.this.dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
}
