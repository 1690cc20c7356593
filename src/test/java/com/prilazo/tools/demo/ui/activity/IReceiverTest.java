/*
 * Drives the app's broadcast receiver by sending intents with the cn.jpush.android.intent action
 * names, then reads back what was logged under the tag MyReceiver and which activity was started.
 * send clears the shadow log before each broadcast, so the text it returns belongs to that one
 * broadcast only. Every broadcast carries the same message "hello" and extras {"id":"7"}, so the
 * assertions can look for these exact strings.
 */
package com.prilazo.tools.demo.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String send(String action) {
        ShadowLog.clear();
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action)
                .putExtra("cn.jpush.android.MESSAGE", "hello")
                .putExtra("cn.jpush.android.EXTRA", "{\"id\":\"7\"}"));
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // have run and the log would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
            logged.append(item.msg).append('\n');
        }
        return logged.toString();
    }

    @Test
    public void eachActionReachesTheReceiver() {
        assertTrue(send("REGISTRATION").contains("JPush用户注册成功"));
        assertTrue(send("MESSAGE_RECEIVED").contains("消息内容是:hello"));
        assertTrue(send("NOTIFICATION_RECEIVED").contains("extras : {\"id\":\"7\"}"));
        assertTrue(send("NOTIFICATION_OPENED").contains("用户点击打开了通知"));
    }

    @Test
    public void anOpenedNotificationStartsTheLoginWithItsExtras() {
        send("NOTIFICATION_OPENED");
        // getNextStartedActivity takes the next entry from the application's queue of started
        // activities, which here is the start caused by the opened-notification broadcast.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZF_Login.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"id\":\"7\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // The activity is started from a receiver rather than from an activity, and such a start
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
