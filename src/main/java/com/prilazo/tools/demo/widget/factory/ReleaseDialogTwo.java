/*
 * Builds a three-button choice dialog in the same fluent style: construct it, call builder() to
 * inflate the layout and create the Dialog, label and wire buttons 1 to 3, then call show(). Every
 * wired button calls the caller's listener first and then dismisses the dialog.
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

public class ReleaseDialogTwo {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView btn_1;
    private TextView btn_2;
    private TextView btn_3;
    private Display display;

    public ReleaseDialogTwo(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }
    /**
     * Must be called before any setButton method or show, since they all use the views and Dialog
     * it creates. The background width is 85% of the display width, e.g. 612 pixels on a 720-pixel
     * screen, and the height wraps the content.
     */
    public ReleaseDialogTwo builder( ) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.release_dialog_two, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        btn_1 = (TextView) view.findViewById(R.id.btn_1);
        btn_2 = (TextView) view.findViewById(R.id.btn_2);
        btn_3 = (TextView) view.findViewById(R.id.btn_3);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT));

        return this;
    }
     /**
      * The three setButton methods differ only in which TextView they wire. A second call on the
      * same button replaces its text and listener.
      */
     public ReleaseDialogTwo setButton1(String name, final View.OnClickListener listener) {
        btn_1.setText(name);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public ReleaseDialogTwo setButton2(String name, final View.OnClickListener listener) {
        btn_2.setText(name);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * As with buttons 1 and 2, the listener is invoked without a null check, and only when the
     * button is clicked.
     */
    public ReleaseDialogTwo setButton3(String name, final View.OnClickListener listener) {
        btn_3.setText(name);
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * Shows the Dialog made by builder(); before builder() runs, dialog is still null.
     */
    public void show(){
        dialog.show();
    }
}
