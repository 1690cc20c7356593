/*
 * Builds a two-button prompt from the idialog layout, sized to 85% of the screen width. The
 * constructor reads the default display, builder() inflates the views and creates the Dialog, and
 * the setters fill them and return the same object, so calls chain before show().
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

/**
 * Prompt with a title, a message and two buttons. builder() must run first; each button runs its
 * listener and then closes the dialog.
 */
public class IDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_pos;
    private TextView btn_neg;
    /**
     * Read once in the constructor; builder() takes its width.
     */
    private Display display;

    public IDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public IDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.idialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        // The dialog's frame and background come from AlertDialogStyle.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Example: on a 1080-pixel-wide display the box is 918 pixels wide, and its height follows
        // its content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public IDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public IDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public IDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so each button needs a non-null
                // listener; it runs before dismiss, while the dialog is still open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public IDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
