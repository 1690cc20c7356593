package com.prilazo.tools.demo.ui.activity;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Accounts on the stand-in server for the login and listing-form tests. */
final class LoginAccounts {
    private LoginAccounts() {
    }

    /** Calls the stand-in server the way the app does (parameters in the query string). */
    static JsonObject api(String path, String... kv) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(StubServer.start()).newBuilder().addPathSegments(path);
        for (int i = 0; i < kv.length; i += 2) {
            url.addQueryParameter(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = XApi.getInstance().getClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap until it has). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String newPhone() {
        return "138" + (10000000 + new Random().nextInt(89999999));
    }

    /** The last SMS code the server sent to the phone. */
    static String smsCode(String phone) throws Exception {
        return api("stub/sms", "phone", phone).get("msg").getAsString();
    }

    /** A new account of city 1; returns its phone. */
    static String register(String password) throws Exception {
        String phone = newPhone();
        api("fcweb/public/api/user/sendsms", "phone", phone);
        api("fcweb/public/api/user/doreg", "user_login", phone, "user_pass", password,
                "code", smsCode(phone), "city_id", "1");
        return phone;
    }

    static int login(String phone, String password) throws Exception {
        return api("fcweb/public/api/user/dologin", "user_login", phone, "user_pass", password).get("code").getAsInt();
    }

    /** Registers and logs in a new user of city 1, saved in "cityinfo" as the login does. */
    static String token() throws Exception {
        String phone = register("pw");
        String token = api("fcweb/public/api/user/dologin", "user_login", phone, "user_pass", "pw")
                .getAsJsonObject("msg").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("cityinfo", 0).edit()
                .putString("token", token).putString("city_id", "1").putString("city_name", "北京").commit();
        return token;
    }
}
