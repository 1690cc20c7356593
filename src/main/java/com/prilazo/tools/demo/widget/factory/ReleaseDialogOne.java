/*
 * Builds a two-button confirm dialog in a fluent style: construct it, call builder() to inflate
 * the layout and create the Dialog, set the yes and no buttons, then call show(). Each button runs
 * the caller's listener and then dismisses the dialog.
 */
package com.prilazo.tools.demo.widget.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilazo.tools.demo.R;

public class ReleaseDialogOne {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView btn_yes;
    private TextView btn_no;
    private Display display;

    /**
     * The default display is kept only to size the dialog in builder().
     */
    public ReleaseDialogOne(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    /**
     * Must run before setSubmit, setCancel and show, which use the views and Dialog created here.
     * Calling it again creates a fresh Dialog and replaces the stored references.
     */
    public ReleaseDialogOne builder( ) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.release_dialog_one, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        btn_yes = (TextView) view.findViewById(R.id.btn_yes);
        btn_no = (TextView) view.findViewById(R.id.btn_no);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the view is attached, its background is sized to 85% of the display width, e.g.
        // 918 pixels on a 1080-pixel screen, with a wrapped height.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT));

        return this;
    }
    /**
     * The caller's listener runs before dismiss and is called without a null check. Calling this
     * again replaces the button's text and listener.
     */
    public ReleaseDialogOne setSubmit(String name, final View.OnClickListener listener) {
        btn_yes.setText(name);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    public ReleaseDialogOne setCancel(String name, final View.OnClickListener listener) {
        btn_no.setText(name);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    public void show(){
        dialog.show();
    }
}
