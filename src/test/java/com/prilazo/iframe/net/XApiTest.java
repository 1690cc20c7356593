/*
 * Tests the app's network layer against a MockWebServer: each test queues one reply, subscribes
 * through XApi's api transformer and scheduler, and checks whether the result reaches onNext or
 * onFail as which NetError type. call() runs the main looper until a callback fires and asserts it
 * ran on the main thread. setUp saves and clears the server property so requests go to the mock
 * server, and tearDown restores it.
 */
package com.prilazo.iframe.net;

import android.os.Looper;

import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.model.MessageCode;
import com.prilazo.tools.demo.model.UserInfo;
import com.prilazo.tools.demo.net.IApi;
import com.prilazo.tools.demo.net.ZuFangService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

import io.reactivex.Flowable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class XApiTest {
    private final MockWebServer server = new MockWebServer();
    private ZuFangService service;
    private Object result;
    private Thread thread;
    private String before;

    @Before
    public void setUp() throws Exception {
        // Saved so tearDown can put it back; cleared so getRetrofit keeps the mock server's
        // address instead of moving it.
        before = System.getProperty(XApi.SERVER_PROPERTY);
        System.clearProperty(XApi.SERVER_PROPERTY);
        server.start();
        service = XApi.getInstance().getRetrofit(server.url("/api/").toString(), true).create(ZuFangService.class);
    }

    @After
    public void tearDown() throws Exception {
        if (before == null) {
            System.clearProperty(XApi.SERVER_PROPERTY);
        } else {
            System.setProperty(XApi.SERVER_PROPERTY, before);
        }
        server.shutdown();
    }

    /**
     * Both callbacks store into result and thread; waiting for result != null ends on the first
     * callback, and if none fires StubServer.await fails after ten seconds.
     */
    private <T> Object call(Flowable<T> flowable) throws InterruptedException {
        flowable.compose(XApi.<T>getApiTransformer())
                .compose(XApi.<T>getScheduler())
                .subscribe(new ApiSubscriber<T>() {
                    @Override
                    public void onNext(T model) {
                        thread = Thread.currentThread();
                        result = model;
                    }

                    @Override
                    protected void onFail(NetError error) {
                        thread = Thread.currentThread();
                        result = error;
                    }
                });
        StubServer.await(() -> result != null);
        // Checks that getScheduler delivers callbacks on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread);
        return result;
    }

    private void reply(int status, String body) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    @Test
    public void goodReplyReachesOnNextOnTheMainThread() throws Exception {
        reply(200, "{\"code\":1,\"msg\":\"ok\",\"user_nickname\":\"wang\",\"is_vip\":1}");
        UserInfo info = (UserInfo) call(service.getuserinfo(new HashMap<>()));
        assertEquals("wang", info.getUser_nickname());
        // The recorded path joins the base /api/ with the service's relative path.
        assertEquals("/api/user/getuserinfo", server.takeRequest().getPath());
    }

    @Test
    public void codeZeroOfAPlainModelStillReachesOnNext() throws Exception {
        reply(200, "{\"code\":0,\"msg\":\"no\"}");
        // Code 0 in a MessageCode reply still counts as success, unlike the UserInfo case below,
        // so the outcome depends on the model type.
        assertEquals(0, ((MessageCode) call(service.getkefu(new HashMap<>()))).getCode());
    }

    @Test
    public void nullBodyFails() throws Exception {
        reply(200, "null");
        // A literal JSON null body ends in NoDataError rather than in onNext.
        assertEquals(NetError.NoDataError, ((NetError) call(service.getkefu(new HashMap<>()))).getType());
    }

    @Test
    public void modelReportedFailureFailsWithItsMessage() throws Exception {
        reply(200, "{\"code\":0,\"msg\":\"token expired\"}");
        NetError error = (NetError) call(service.getuserinfo(new HashMap<>()));
        assertEquals(NetError.BusinessError, error.getType());
        assertEquals("token expired", error.getMessage());
    }

    @Test
    public void httpErrorFails() throws Exception {
        // A 500 status with an empty body is reported as HttpError.
        reply(500, "");
        assertEquals(NetError.HttpError, ((NetError) call(service.getkefu(new HashMap<>()))).getType());
    }

    @Test
    public void refusedConnectionFails() throws Exception {
        int port;
        // Binds a free port and closes it at once, so a connection to that port is very likely
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ZuFangService closed = XApi.getInstance().getRetrofit("http://127.0.0.1:" + port + "/", true)
                .create(ZuFangService.class);
        assertEquals(NetError.NoConnectError, ((NetError) call(closed.getkefu(new HashMap<>()))).getType());
    }

    @Test
    public void settingMovesSchemeHostAndPortOnly() {
        // With the property unset the URL comes back unchanged; with it set only scheme, host and
        // port change and the path stays.
        assertEquals(IApi.API_BASE_URL, XApi.toServer(IApi.API_BASE_URL));
        System.setProperty(XApi.SERVER_PROPERTY, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/fcweb/public/api/",
                XApi.getInstance().getRetrofit(IApi.API_BASE_URL, true).baseUrl().toString());
    }
}
