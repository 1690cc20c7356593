/*
 * Shows a full-screen, transparent, non-focusable popup whose image spins at a constant rate. The
 * rotation is loaded in the constructor and again on each showAtLocation or showAsDropDown, so
 * every showing starts a fresh animation. A countdown runnable and a handler share the count
 * field. The runnable posts a message each second while counting 2, 1, 0, and the handler
 * dismisses once count is at or below zero.
 */
package com.prilazo.tools.demo.widget.factory;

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

public class MainDiaLogPopupwindow extends PopupWindow {
    Context mContext;
    private View mMenuView;
    ImageView img_show_ex;  //图片

    public MainDiaLogPopupwindow(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMenuView = inflater.inflate(
                R.layout.activity_popupwindow_main_dialog, null);
        img_show_ex = (ImageView)mMenuView.findViewById(R.id.img_show_ex);
        //加载一个旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.e_loading_has);
        //匀速转动
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_show_ex.setAnimation(operatingAnim);
        // Without focus, the popup does not take key events such as Back.
        this.setFocusable(false);//无法获取焦点
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A color of 0 is fully transparent, so only the layout's own content is drawn over the
        // screen.
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.e_loading_has);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // Looks the view up again in the same inflated layout, so it gets the same ImageView the
        // constructor stored.
        img_show_ex = (ImageView)mMenuView.findViewById(R.id.img_show_ex);
        img_show_ex.setAnimation(operatingAnim);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.e_loading_has);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img_show_ex = (ImageView)mMenuView.findViewById(R.id.img_show_ex);
        img_show_ex.setAnimation(operatingAnim);
        super.showAsDropDown(anchor);
    }
    public void closePopWindow() {
        this.dismiss();
    }
    /**
     * Starts at 10 so the handler does not dismiss before CloseTrueThread resets it; only values
     * at or below zero trigger the close.
     */
    int count =10;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the popup, and
     * dismiss is called there rather than on the countdown thread. Exceptions from dismiss are
     * ignored.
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
            // Trace: messages are sent at count 2, 1 and 0, one second apart. The one sent at 0
            // makes the handler dismiss; then count drops to -1 and the loop ends, about two
            // seconds after starting.
            count = 2;
            while (count >= 0) {
                try {
                    Message message = new Message();
                    message.arg1 = count;
                    CodeTrueHandler.sendMessage(message);
                    Thread.sleep(1000);
                    count--;
                } catch (Exception e) {
                }
            }
        }
    }

}
