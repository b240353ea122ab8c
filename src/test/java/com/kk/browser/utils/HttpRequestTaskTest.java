/*
 * Runs HttpRequestTask against a real JDK HttpServer on the loopback address. Each test gets a
 * fresh server on a free port: /echo replies 200 with a fixed prefix and the query string in
 * UTF-8, and any other path gets the server's 404. RecordingCallback records the result and
 * whether it arrived on the main looper. await polls by sleeping and idling the main looper, so
 * callbacks posted there run on the test thread.
 */
package com.kk.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the app's own application class, so none of its start-up code runs
 * in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTaskTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("收到 " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                // The content length is the byte count, not the character count, because the
                // prefix takes several bytes per character in UTF-8.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static final class RecordingCallback implements HttpCallback {
        String response;
        Exception error;
        boolean onMainThread;
        boolean done;

        @Override
        public void onSuccess(String response) {
            this.response = response;
            finish();
        }

        @Override
        public void onFailure(Exception error) {
            this.error = error;
            finish();
        }

        private void finish() {
            // Compares the calling thread's looper with the main one. This is how the test checks
            // that results are delivered on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private static void await(RecordingCallback callback) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so a
        // posted callback can run.
        for (int i = 0; i < 500 && !callback.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callback not called", callback.done);
    }

    @Test
    public void getDeliversTheBodyOnTheMainThread() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        new HttpRequestTask(callback).request(base + "/echo?channel_id=7");
        // The request runs in the background: nothing is delivered before the main looper runs.
        assertFalse(callback.done);
        await(callback);
        assertEquals("收到 channel_id=7", callback.response);
        assertNull(callback.error);
        assertTrue(callback.onMainThread);
    }

    @Test
    public void errorStatusAndNoServerAreFailures() throws Exception {
        RecordingCallback missing = new RecordingCallback();
        new HttpRequestTask(missing).request(base + "/nothing");
        await(missing);
        assertNull(missing.response);
        // The unknown path gets the server's 404, and the failure's message is expected to carry
        // the status code.
        assertTrue(missing.error.getMessage().contains("404"));

        // With the server stopped the connection is refused. That must arrive as an IOException,
        // still delivered on the main thread.
        server.stop(0);
        RecordingCallback down = new RecordingCallback();
        new HttpRequestTask(down).request(base + "/echo");
        await(down);
        assertTrue(down.error instanceof IOException);
        assertTrue(down.onMainThread);
    }
}
