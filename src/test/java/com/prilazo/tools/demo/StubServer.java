package com.prilazo.tools.demo;

import android.os.Looper;

import com.prilazo.iframe.net.XApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server.py once per test JVM and points the app at it through zufang.server;
 * await() runs the main looper until a condition holds.
 */
public final class StubServer {
    /** Kept in a system property, as Robolectric loads this class anew for every test class. */
    private static final String STARTED = "zufang.stub.started";

    private StubServer() {
    }

    public static synchronized String start() throws Exception {
        String base = System.getProperty(STARTED);
        if (base == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                    .directory(new File(System.getProperty("user.dir")))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line = out.readLine();
            if (line == null || !line.contains("127.0.0.1:" + port)) {
                throw new IllegalStateException("stand-in server did not start: " + line);
            }
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // keep the pipe empty
                    }
                } catch (Exception ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
            base = "http://127.0.0.1:" + port + "/";
            System.setProperty(STARTED, base);
        }
        System.setProperty(XApi.SERVER_PROPERTY, base);
        return base;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
