package com.prilazo.tools.demo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.StubServer;

import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the start screens: accounts and listings on the stand-in server, clicks. */
public final class Start {
    private static int next;

    private Start() {
    }

    /** Calls an API path with query parameters on the stand-in server. */
    public static JsonObject api(String path, String... kv) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(StubServer.start()).newBuilder().addPathSegments(path);
        for (int i = 0; i < kv.length; i += 2) {
            url.addQueryParameter(kv[i], kv[i + 1]);
        }
        try (Response r = XApi.getInstance().getClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** A new user of the city, logged in; returns the token (not saved). */
    public static String token(String cityId) throws Exception {
        String phone = "137" + (System.nanoTime() % 100000000L + next++);
        api("fcweb/public/api/user/sendsms", "phone", phone);
        String code = api("stub/sms", "phone", phone).get("msg").getAsString();
        api("fcweb/public/api/user/doreg", "user_login", phone, "user_pass", "pw", "code", code, "city_id", cityId);
        return api("fcweb/public/api/user/dologin", "user_login", phone, "user_pass", "pw")
                .getAsJsonObject("msg").get("token").getAsString();
    }

    /** Posts a listing (bd/upbd) in city and area (names or ids). */
    public static void listing(String token, String type, String city, String area, String title) throws Exception {
        api("fcweb/public/api/bd/upbd", "token", token, "type", type, "bd_type", "2", "city", city, "area", area,
                "title", title, "size", "3室-90", "price", "120万", "name", "王先生", "phone", "13800000000",
                "date", "2018-05-01");
    }

    public static SharedPreferences cityinfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cityinfo", Context.MODE_PRIVATE);
    }

    /** Clicks, then runs the main looper, where ButterKnife re-enables clicks. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
