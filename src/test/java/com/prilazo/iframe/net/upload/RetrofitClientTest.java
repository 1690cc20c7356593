/*
 * Tests RetrofitClient's multipart upload: the server property moves the fixed upload URL's host
 * onto a MockWebServer, and each test checks the body, progress percentages or failure that the
 * FileUploadObserver receives. upload() runs the main looper until a callback sets result.
 */
package com.prilazo.iframe.net.upload;

import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<Integer> progress = new ArrayList<>();
    private Object result;
    private String before;

    @Before
    public void setUp() throws Exception {
        server.start();
        before = System.getProperty(XApi.SERVER_PROPERTY);
        // The upload URL keeps only its path; scheme, host and port come from this setting.
        System.setProperty(XApi.SERVER_PROPERTY, server.url("/").toString());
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

    private void upload(File file) throws Exception {
        // Per the setting above, this request reaches the mock server with path
        // /fcweb/public/api/upload.
        RetrofitClient.getInstance().upLoadFile("http://203.0.113.10/fcweb/public/api/upload", file,
                new FileUploadObserver<ResponseBody>() {
                    @Override
                    public void onUpLoadSuccess(ResponseBody body) {
                        try {
                            // Reading the body can throw; storing the exception as result ends the
                            // wait, so the test fails on its assertion instead of timing out.
                            result = body.string();
                        } catch (Exception e) {
                            result = e;
                        }
                    }

                    @Override
                    public void onUpLoadFail(Throwable e) {
                        result = e;
                    }

                    @Override
                    public void onProgress(int percent) {
                        progress.add(percent);
                    }
                });
        StubServer.await(() -> result != null);
    }

    @Test
    public void postsTheFileReportingProgressThenTheReply() throws Exception {
        File file = folder.newFile("house.jpg");
        // 100,000 zero bytes, large enough that progress is reported in more than one step.
        Files.write(file.toPath(), new byte[100_000]);
        server.enqueue(new MockResponse().setBody("uploads/house.jpg"));
        upload(file);
        assertEquals("uploads/house.jpg", result);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
        RecordedRequest request = server.takeRequest();
        assertEquals("/fcweb/public/api/upload", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(request.getBody().readUtf8().contains("filename=\"house.jpg\""));
    }

    @Test
    public void aRefusedUploadReachesOnUpLoadFail() throws Exception {
        File file = folder.newFile("house.jpg");
        // An empty file is enough here, since only the failed reply matters.
        server.enqueue(new MockResponse().setResponseCode(500));
        upload(file);
        // The 500 reply arrives in onUpLoadFail as a retrofit HttpException holding the status
        // code.
        assertEquals(500, ((HttpException) result).code());
    }
}
