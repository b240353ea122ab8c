/*
 * Tests for the about screen and the feedback screen. Before each test a JDK HttpServer is started
 * on a free loopback port, and its address is stored under "server_url". Its handler records the
 * decoded query of each request to /feedback/commit.php and replies with the status and body
 * currently held in fields, which a test changes to simulate a refusal. A test clicks commit,
 * waits with awaitAnswer while the progress dialog shows, then checks the recorded queries, the
 * latest toast and whether the screen is finishing.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.kk.browser.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About shows the version; feedback goes to the server set under "server_url" and its answer is
 * reported; the back rows close their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private HttpServer server;
    /**
     * Written by the server thread inside the handler, hence the synchronized block there.
     */
    private final List<String> queries = new ArrayList<String>();
    /**
     * volatile so that the server thread sees the test thread's changes to the reply status and
     * body.
     */
    private volatile int status = 200;
    private volatile String answer = "{\"result\":\"ok\",\"id\":1}";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback/commit.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (queries) {
                    // The whole raw query is decoded at once, so an "&" typed in a field cannot be
                    // told apart from a separator in the recorded string.
                    queries.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                }
                byte[] body = answer.getBytes("UTF-8");
                // The exact body length is sent, so the client reads a fixed-length reply.
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The port is known only after start, and commit writes synchronously so that the screen
        // built next reads this URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the progress dialog is gone (the answer arrived). */
    private static void awaitAnswer() throws InterruptedException {
        // Polls for at most 500 rounds of 10 ms of real time, about 5 s. Sleeping lets the server
        // thread answer, and idling runs the callbacks posted to the main thread. A timeout does
        // not fail the test; the assertions that follow do.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aboutShowsVersionAndBackFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the version_information label, ": ", then "1.0".
        assertEquals(about.getString(R.string.version_information) + ": 1.0",
                ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackSendsAdviceAndContactAndReportsTheAnswer() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.text_advice)).setText("more tabs & speed");
        ((TextView) activity.findViewById(R.id.text_contact)).setText("me@example.org");
        activity.findViewById(R.id.commit).performClick();
        // The progress dialog shows as soon as commit is clicked, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitAnswer();

        assertEquals(1, queries.size());
        // Fields are sent as advise, contact and version, each followed by "&". Because the query
        // is decoded whole, "more tabs & speed" shows its "&" unescaped.
        assertEquals("advise=more tabs & speed&contact=me@example.org&version=1.0&", queries.get(0));
        assertEquals(activity.getString(R.string.ok), ShadowToast.getTextOfLatestToast());
        // An ok answer shows the ok toast and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAdviceIsRefusedAndAFailedAnswerKeepsTheScreen() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.commit).performClick();
        // Empty advice is refused on the spot, and idling shows that no request was sent.
        assertEquals(activity.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(queries.isEmpty());

        // The server refuses: the error is reported and the text stays for another try.
        status = 500;
        answer = "{\"result\":\"error\"}";
        ((TextView) activity.findViewById(R.id.text_advice)).setText("crash on start");
        activity.findViewById(R.id.commit).performClick();
        awaitAnswer();
        assertEquals(1, queries.size());
        assertEquals(activity.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
