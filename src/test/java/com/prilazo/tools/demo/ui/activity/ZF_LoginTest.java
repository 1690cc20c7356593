/*
 * Covers ZF_Login against the stub server, and separately checks the HTTP requests that the
 * ZuFangService interface builds. Before each test, open registers a fresh user with password pw1
 * and types that phone number into the username field. A good login must save the token, city and
 * nickname in cityinfo, prefill only the username next time, and open ZF_HomePage. A wrong
 * password must store no token, and empty fields must send nothing. The register and lost-password
 * buttons must open their own screens.
 */
package com.prilazo.tools.demo.ui.activity;

import android.content.SharedPreferences;

import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.net.ZuFangService;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_LoginTest {
    private String phone;
    private ZF_Login login;

    @Before
    public void open() throws Exception {
        StubServer.start();
        phone = Start.register("pw1", "1", null);
        login = Robolectric.buildActivity(ZF_Login.class).setup().get();
        login.etUsername.setText(phone);
    }

    @Test
    public void logsInSavesTheSessionAndOpensTheHomePage() throws Exception {
        login.etPassword.setText("pw1");
        Start.click(login.btnSubmit);
        StubServer.await(login::isFinishing);
        assertEquals(ZF_HomePage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences city = login.getSharedPreferences("cityinfo", 0);
        // The saved token is expected to be 32 characters long.
        assertEquals(32, city.getString("token", "").length());
        assertEquals("1", city.getString("city_id", ""));
        assertEquals(phone, city.getString("user_nickname", ""));

        ZF_Login again = Robolectric.buildActivity(ZF_Login.class).setup().get();
        // Only the username is restored on the next open. The password is neither prefilled nor
        // stored in userinfo.
        assertEquals(phone, again.etUsername.getText().toString());
        assertEquals("", again.etPassword.getText().toString());
        assertFalse(login.getSharedPreferences("userinfo", 0).contains("etPassword"));
    }

    @Test
    public void passwordsGoInTheFormBodyOverHttps() throws Exception {
        List<Request> sent = new ArrayList<>();
        // The Retrofit is built on IApi.API_BASE_URL with the Gson and RxJava2 adapters. Its
        // OkHttp interceptor records each request and answers a 200 with {} itself, so no network
        // call is made.
        ZuFangService api = new Retrofit.Builder().baseUrl(IApi.API_BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ZuFangService.class);
        // The same parameter map feeds all four endpoints, so each request body should carry
        // user_pass=pw1.
        Map<String, Object> params = new HashMap<>();
        params.put("token", "t");
        params.put("user_pass", "pw1");
        // blockingFirst waits for each call, so all four requests are recorded before the checks
        // run.
        api.login(params).blockingFirst();
        api.doregister(params).blockingFirst();
        api.doreset(params).blockingFirst();
        api.doedit(params).blockingFirst();
        assertEquals(4, sent.size());
        // Every request must use https and have no URL query, which keeps the password out of the
        // URL. The password must appear in the form-encoded body instead.
        for (Request request : sent) {
            assertEquals("https", request.url().scheme());
            assertNull(request.url().query());
            Buffer body = new Buffer();
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("user_pass=pw1"));
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        login.etPassword.setText("nope");
        Start.click(login.btnSubmit);
        // The refusal arrives from the server, so the test waits for the toast instead of
        // asserting at once.
        StubServer.await(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("cityinfo", 0).contains("token"));
    }

    @Test
    public void emptyFieldsSendNothingAndTheLinksOpenTheirScreens() {
        login.etPassword.setText("");
        Start.click(login.btnSubmit);
        // An empty password is caught before any request is made, so the toast is already there
        // without waiting for the server.
        assertEquals("账户和密码不能为空", ShadowToast.getTextOfLatestToast());
        Start.click(login.btnRegister);
        assertEquals(ZF_Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Start.click(login.btnLostpassword);
        assertEquals(ZF_FindPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
