package com.prilazo.tools.demo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.activity.ZF_HomePage;
import com.prilazo.tools.demo.ui.fragment.ZF_HomeFragment4;

import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: calls to the stand-in server, accounts and listings on it, the "cityinfo" the screens
 * read, clicks that let ButterKnife's debounce reset.
 */
public final class Start {
    private static final String API = "fcweb/public/api/";
    /** The phone (login name) of the last account made. */
    public static String phone;

    private Start() {
    }

    /** Calls a path on the stand-in server with query parameters, as the app sends them. */
    public static JsonObject api(String path, String... kv) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(StubServer.start()).newBuilder().addPathSegments(path);
        for (int i = 0; i < kv.length; i += 2) {
            url.addQueryParameter(kv[i], kv[i + 1]);
        }
        try (Response r = XApi.getInstance().getClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    public static String newPhone() {
        return "138" + (10000000 + new Random().nextInt(89999999));
    }

    /** The last SMS code the server sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        return api("stub/sms", "phone", phone).get("msg").getAsString();
    }

    /** A new account of the city named nickname (the phone when null); returns its phone, also kept in phone. */
    public static String register(String password, String cityId, String nickname) throws Exception {
        phone = newPhone();
        api(API + "user/sendsms", "phone", phone);
        api(API + "user/doreg", "user_login", phone, "user_pass", password, "code", smsCode(phone),
                "city_id", cityId, "user_nickname", nickname == null ? phone : nickname);
        return phone;
    }

    /** Logs in; returns the reply code (1 when the password is right). */
    public static int login(String phone, String password) throws Exception {
        return api(API + "user/dologin", "user_login", phone, "user_pass", password).get("code").getAsInt();
    }

    /** A new user of the city, logged in; returns the token (not saved). */
    public static String token(String cityId) throws Exception {
        return api(API + "user/dologin", "user_login", register("pw", cityId, null), "user_pass", "pw")
                .getAsJsonObject("msg").get("token").getAsString();
    }

    /**
     * A new user of city 1 (北京) named nickname (the phone when null), password "pw1", logged in and saved
     * in "cityinfo" as ZF_Login saves it, with the city's name as ZF_City saves it; returns the token.
     */
    public static String login(String nickname) throws Exception {
        JsonObject msg = api(API + "user/dologin", "user_login", register("pw1", "1", nickname), "user_pass", "pw1")
                .getAsJsonObject("msg");
        cityinfo().edit().putString("city_id", msg.get("city_id").getAsString()).putString("city_name", "北京")
                .putString("user_nickname", msg.get("user_nickname").getAsString())
                .putString("token", msg.get("token").getAsString()).commit();
        return msg.get("token").getAsString();
    }

    /** Posts a listing (bd/upbd) in city and area (names or ids). */
    public static void listing(String token, String type, String city, String area, String title) throws Exception {
        api(API + "bd/upbd", "token", token, "type", type, "bd_type", "2", "city", city, "area", area,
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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
}
