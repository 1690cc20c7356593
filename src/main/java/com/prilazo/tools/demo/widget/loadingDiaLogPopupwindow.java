/*
 * Shows a full-screen loading popup with a spinning image over a background color taken from
 * resources, and closes it after about two seconds. Each showAtLocation or showAsDropDown reloads
 * the rotation and starts a new CloseTrueThread before showing. That thread and the handler share
 * the count field: the thread counts 2, 1, 0 a second apart and posts a message each time. The
 * handler dismisses on the first message it handles while count is at or below zero.
 */
package com.prilazo.tools.demo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prilazo.tools.demo.R;

public class loadingDiaLogPopupwindow extends PopupWindow {
    Context mContext;
    private View mMenuView;
    ImageView img_show_ex;  //图片

    @SuppressLint("InflateParams")
    public loadingDiaLogPopupwindow(Context context) {
        super(context);
        this.mContext = context;
        this.mMenuView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_popupwindow_loading_dialog, null);
        img_show_ex = (ImageView)mMenuView.findViewById(R.id.img_show_ex);
        //加载一个旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.e_loading_has);
        //匀速转动
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_show_ex.setAnimation(operatingAnim);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The background is filled with the gary color resource rather than left transparent.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gary));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.e_loading_has);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_show_ex.setAnimation(operatingAnim);
        //创建新线程对象
        Thread m_thread1 = new Thread(new CloseTrueThread());
        m_thread1.start();//启动线程
        // The thread starts before the window is shown; its first message, sent with count 2, does
        // not dismiss.
        super.showAtLocation(parent, gravity, x, y);
    }
    @Override
    public void showAsDropDown(View anchor) {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.e_loading_has);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_show_ex.setAnimation(operatingAnim);
        //创建新线程对象
        Thread m_thread1 = new Thread(new CloseTrueThread());
        m_thread1.start();//启动线程
        super.showAsDropDown(anchor);
    }

    /**
     * Starts at 10, above zero, so no message dismisses the popup before a countdown thread sets
     * it to 2.
     */
    int count =10;
    /**
     * Bound to the looper of the thread that constructs the popup, so dismiss runs there and not
     * on the countdown thread. Any exception from dismiss is ignored.
     */
    final Handler CodeTrueHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(count<=0){
                try {
                    dismiss();
                }catch (Exception e){}
            }
            super.handleMessage(msg);
        }
    };

    // 倒计时结束后关闭弹窗
    public class CloseTrueThread implements Runnable {
        public void run() {
            // Trace: messages are sent at count 2, 1 and 0, about a second apart. The last one
            // leads to dismissal; then count falls to -1 and the loop ends.
            count = 2;
            while (count >= 0) {
                try {
                    Message message = new Message();
                    CodeTrueHandler.sendMessage(message);
                    Thread.sleep(1000);
                    count--;
                } catch (Exception e) {
                }
            }
        }
    }

}
