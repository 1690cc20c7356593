/*
 * Receives JPush broadcasts and branches on the intent action. Registration and custom messages
 * are only logged. For a received notification, its fields are logged twice, under two sets of
 * keys. Tapping a notification opens ZF_Login and passes the notification's extras along. Any
 * other action is logged as unhandled.
 */
package com.prilazo.tools.demo.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class IReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    private NotificationManager nm;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            //收到了自定义消息Message
            //自定义消息不会展示在通知栏，完全要开发者写代码去处理
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "收到了自定义消息@@" + "消息内容是:" + message);
            Log.d(TAG, "收到了自定义消息@@" + "消息extra是:" + extras);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            // These plain keys (title, message, extras) differ from the JPush keys read in
            // receivingNotification, so the two sets of log lines can show different values for
            // the same notification.
            Log.d(TAG,"接受到推送下来的通知"+bundle.getString("title"));
            Log.d(TAG, "接受到推送下来的通知"+bundle.getString("message"));
            Log.d(TAG, "接受到推送下来的通知"+bundle.getString("extras"));
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
    /**
     * Only logs the title, alert text and extras; nothing is shown or stored.
     */
    private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
    }
    private void openNotification(Context context, Bundle bundle){
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, ZF_Login.class);
            i.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver's context, which is not an
            // activity. CLEAR_TOP removes any activities sitting above an existing ZF_Login in the
            // task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
        }
    }
}
