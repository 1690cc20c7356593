package com.prilazo.tools.demo.ui;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.activity.ZF_HomePage;
import com.prilazo.tools.demo.ui.fragment.ZF_HomeFragment4;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the mine page's screens: a fresh account on the stand-in server, logged in and
 * saved in "cityinfo" as ZF_Login saves it; clicks that let ButterKnife's debounce reset.
 */
public final class Mine {
    private static int next;
    /** The phone (login name) of the last account made. */
    public static String phone;

    private Mine() {
    }

    /** Calls an API path (query included) on the stand-in server and returns the reply. */
    public static JsonObject api(String pathAndQuery) throws Exception {
        return get("fcweb/public/api/" + pathAndQuery);
    }

    public static JsonObject get(String pathAndQuery) throws Exception {
        String url = StubServer.start() + pathAndQuery;
        try (okhttp3.Response r = XApi.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new Gson().fromJson(r.body().string(), JsonObject.class);
        }
    }

    /** Registers and logs in a new user with this nickname and password "pw1"; returns the token. */
    public static String login(String nickname) throws Exception {
        phone = "139" + (System.nanoTime() % 100000000L + next++);
        api("user/sendsms?phone=" + phone);
        String sms = get("stub/sms?phone=" + phone).get("msg").getAsString();
        api("user/doreg?user_login=" + phone + "&user_pass=pw1&city_id=1&code=" + sms + "&user_nickname=" + nickname);
        JsonObject msg = api("user/dologin?user_login=" + phone + "&user_pass=pw1").getAsJsonObject("msg");
        RuntimeEnvironment.getApplication().getSharedPreferences("cityinfo", Context.MODE_PRIVATE).edit()
                .putString("city_id", msg.get("city_id").getAsString())
                .putString("user_nickname", msg.get("user_nickname").getAsString())
                .putString("token", msg.get("token").getAsString()).commit();
        return msg.get("token").getAsString();
    }

    /** Clicks, then runs the main looper, where ButterKnife re-enables clicks after each one. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches the home page to the mine tab and returns that page. */
    public static ZF_HomeFragment4 minePage(ZF_HomePage home) {
        click(home.findViewById(R.id.zf_ll4));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZF_HomeFragment4) {
                return (ZF_HomeFragment4) f;
            }
        }
        throw new AssertionError("no mine page");
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
