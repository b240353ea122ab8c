/*
 * Robolectric tests for the screens that add sites to the start page, run against a local HTTP
 * server that serves a JSON offer list and a PNG icon. setUp resets app state, registers the
 * bookmark provider, starts the server on a free port and builds the offer JSON with icon
 * addresses on that port. serve also stores the server's address as the app's server_url
 * preference, which is where the activity fetches from. Network answers arrive on background
 * threads, so waitFor alternates real sleeps with running the paused main looper. The tests cover
 * the offer list, the failure and reconnect path, the typed-site form with the home grid refresh,
 * the fading underline, and the bookmark and history pages.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.ui.launcher.WorkSpace;
import com.kk.browser.ui.launcher.add.UnderlinePageIndicator;
import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.FilePaths;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Adding sites: from the server's offer list, by typing, from a bookmark or a history entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port")
public class LauncherAddActivityTest {

    private Application app;
    private HttpServer server;
    /**
     * The server's handler thread reads this on every request while tests write it, so a test can
     * change the answer between requests; volatile makes each new value visible to that thread.
     */
    private volatile String offers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Deletes this file from the app's files directory before AppInitializer runs, so each
        // test starts without it.
        new File(FilePaths.getFilesDir(app), "card3_en.bin").delete();
        AppInitializer.init(app);
        // Registers the stock bookmarks provider under its authority so that content resolver
        // calls made through BookmarkStore with the STOCK type reach a working provider.
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        BookmarkStore.init(app);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        // Port 0 lets the system pick a free port; the real port is read back from getAddress.
        server = serve(0);
        String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        // Built after the server starts so the icon addresses carry its real port; both entries
        // share the one icon, and Google is the entry the first test expects to be on the start
        // page already.
        offers = "{\"iteminfo\":[{\"id\":1,\"name\":\"Google\",\"icon\":\"" + icon + "\",\"url\":\"http://www.google.com/\"},"
                + "{\"id\":2,\"name\":\"Example\",\"icon\":\"" + icon + "\",\"url\":\"http://example.test/\"}]}";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Serves the offer list and, under /icon, a PNG; the app's server setting points at it. */
    private HttpServer serve(int port) throws Exception {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The path is relative to the working directory, so tests must run from the module folder
        // that holds src/main.
        byte[] png = Files.readAllBytes(new File("src/main/assets/startpage/img/app_default.png").toPath());
        server.createContext("/", exchange -> {
            // Any path starting with /icon gets the PNG; every other path gets the current offers
            // string, read at request time.
            byte[] body = exchange.getRequestURI().getPath().startsWith("/icon") ? png : offers.getBytes("UTF-8");
            // Passing the body length sends a fixed-length response rather than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the preference is stored before any activity is built; a
        // second serve call overwrites it with the new port.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    /** Lets Volley's threads answer and runs what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: about 5 seconds of real sleep for the background threads, plus 25 ms
        // of looper time per round to run whatever they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked once more after the loop, so a condition still false at the limit fails the
        // test.
        assertTrue(done.getAsBoolean());
    }

    private static int image(View button) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which can be
        // compared directly with R.drawable ids.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean onPage(String title) {
        // A new StartPageStore is built on each call so the check sees items the activity has just
        // saved.
        for (Object item : new StartPageStore(RuntimeEnvironment.getApplication()).getItems()) {
            if (title.equals(((HomePageItem) item).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offerListAddsSiteAndMarksAdded() throws Exception {
        // setup takes the activity through create, start and resume, which starts the offer
        // request.
        LauncherAddActivity activity = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.addlist);
        // One row per offer entry; child count means the rows have been laid out.
        waitFor(() -> list.getChildCount() == 2);
        // The loading dialog must close once the list has filled.
        assertFalse(activity.loadingDialog.isShowing());
        View google = list.getChildAt(0).findViewById(R.id.button_search);
        View example = list.getChildAt(1);
        assertEquals("Example", text(example, R.id.name));
        // a site already on the page shows as added; icons come through the image cache
        assertEquals(R.drawable.btn_added, image(google));
        assertFalse(google.isClickable());
        // The icon reaches the second row only after a second request to the /icon path.
        waitFor(() -> ((ImageView) example.findViewById(R.id.icon)).getDrawable() != null);

        View add = example.findViewById(R.id.button_search);
        assertEquals(R.drawable.btn_add, image(add));
        // Adding saves in the background, so the test waits for the start page store to list the
        // new title.
        add.performClick();
        waitFor(() -> onPage("Example"));
        assertEquals(R.drawable.btn_added, image(add));
        // The icon is written under startpage/img with the site's title as its file name.
        assertTrue(new File(FilePaths.getFilesDir(app), "startpage/img/Example.png").length() > 0);

        // Back finishes the screen and, because a site was added, puts EXTRA_ID_HOME_ADD true in
        // the result.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_ID_HOME_ADD", false));
    }

    @Test
    public void badAnswerAndFailureCloseSpinnerAndReconnectLoads() throws Exception {
        // An answer that is not JSON must still close the spinner; that is all the first activity
        // checks.
        offers = "not json";
        LauncherAddActivity bad = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        waitFor(() -> !bad.loadingDialog.isShowing());

        // nothing listens on the port: reconnect shows, and loads once the server is back
        server.stop(0);
        // Starts a server only to learn a free port, then stops it; serve has already stored that
        // port in server_url, so the next load fails with nothing listening.
        server = serve(0);
        int port = server.getAddress().getPort();
        server.stop(0);
        LauncherAddActivity activity = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        waitFor(() -> activity.reconnectLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.loadingDialog.isShowing());
        // A single entry whose icon is not an address; the row must still be counted.
        offers = "{\"iteminfo\":[{\"id\":3,\"name\":\"Back\",\"icon\":\"x\",\"url\":\"http://back.test/\"}]}";
        // Reopens the same port so the stored server_url works again without editing the
        // preference.
        server = serve(port);
        activity.reconnectLayout.performClick();
        ListView list = (ListView) activity.findViewById(R.id.addlist);
        // getCount reads the adapter, so this does not depend on the row being laid out.
        waitFor(() -> list.getCount() == 1);
        assertEquals(View.GONE, activity.reconnectLayout.getVisibility());
        assertFalse(activity.loadingDialog.isShowing());
    }

    /**
     * A toast of 0 means no error is expected; the caller then checks that the form finished.
     */
    private static void ok(LauncherAddMoreActivity form, String title, String url, int toast) {
        form.titleEdit.setText(title);
        form.urlEdit.setText(url);
        form.okLayout.performClick();
        if (toast != 0) {
            assertEquals(form.getString(toast), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void typedSiteIsCheckedThenAddedAndHomeRefreshes() throws Exception {
        // The main screen's grid is where the add screen is opened and where the new site must
        // appear afterwards.
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridView1);
        int cells = grid.getCount();
        // the last cell opens the add screen, whose menu button opens the form
        grid.performItemClick(null, cells - 1, cells - 1);
        // The intent is kept so the add screen's result can be handed back to the main screen by
        // hand.
        Intent toAdd = shadowOf(main).getNextStartedActivityForResult().intent;
        LauncherAddActivity add = Robolectric.buildActivity(LauncherAddActivity.class, toAdd).setup().get();
        add.completeLayout.performClick();
        Intent toForm = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(LauncherAddMoreActivity.class.getName(), toForm.getComponent().getClassName());
        LauncherAddMoreActivity form = Robolectric.buildActivity(LauncherAddMoreActivity.class, toForm).setup().get();

        // Cases in order: empty address, title of only a space, address already on the page, then
        // a valid pair.
        ok(form, "My site", "", R.string.url_input_null);
        ok(form, " ", "http://mine.test/", R.string.title_input_null);
        ok(form, "My site", "http://www.google.com/", R.string.url_alread_exist);
        ok(form, "My site", "http://mine.test/", 0);
        assertTrue(form.isFinishing());
        assertTrue(onPage("My site"));

        // Robolectric does not pass results between these activities, so each result is delivered
        // by hand, first from the form to the add screen and then from the add screen to the main
        // screen.
        shadowOf(add).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        add.findViewById(R.id.btn_back).performClick();
        shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // One cell more than before, with the new site at the old last position, ahead of the cell
        // that opens the add screen.
        assertEquals(cells + 1, grid.getCount());
        assertEquals("My site", text(grid.getAdapter().getView(cells - 1, null, grid), R.id.item_text));
    }

    @Test
    public void fadingUnderlineShowsAgainOnEachSelection() {
        // A plain activity hosts the indicator so nothing else on the screen runs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fades attribute set to true makes the underline disappear on its own after a
        // selection.
        UnderlinePageIndicator line = new UnderlinePageIndicator(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fades, "true").build());
        host.setContentView(line);
        // The private paint field is read by reflection because its alpha is what shows the fade.
        Paint paint = ReflectionHelpers.getField(line, "paint");
        // After one idle second with no selection the line has faded to alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, paint.getAlpha());
        // Selecting a page makes the line fully opaque again (alpha 255) within 250 ms, and it
        // fades back to 0 one second later.
        line.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(255, paint.getAlpha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, paint.getAlpha());
    }

    private static View firstRow(WorkSpace pages, int page) {
        // Each workspace page holds its ListView as its first child; the row is built from the
        // adapter directly, so no layout pass is needed.
        ListView list = (ListView) ((ViewGroup) pages.getChildAt(page)).getChildAt(0);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void bookmarkAndHistoryPagesFillTheForm() {
        // Seeds one bookmark and one history entry so each page of the form has a first row.
        BookmarkProvider.saveBookmark(app.getContentResolver(), -1, "Saved page", "http://saved.test/");
        BookmarkProvider.addHistory(app.getContentResolver(), "Visited page", "http://visited.test/", null);
        Robolectric.buildActivity(BrowserMainActivity.class).setup();
        LauncherAddMoreActivity form = Robolectric.buildActivity(LauncherAddMoreActivity.class).setup().get();
        WorkSpace pages = (WorkSpace) form.findViewById(R.id.workspace);
        // Tapping a bookmark row copies its title and address into the form's two fields.
        firstRow(pages, 0).performClick();
        assertEquals("Saved page", form.titleEdit.getText().toString());
        assertEquals("http://saved.test/", form.urlEdit.getText().toString());

        // the History tab moves to the history page; the tabs and the underline follow
        ViewGroup tabs = (ViewGroup) ((ViewGroup) form.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Idling runs the page change posted by the tab click before the page index and selection
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentPage());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // The second indicator's private currentPosition field is read by reflection to check that
        // the underline moved to the history page.
        assertEquals(1, (int) ReflectionHelpers.getField(form.findViewById(R.id.indicator2), "currentPosition"));
        firstRow(pages, 1).performClick();
        assertEquals("Visited page", form.titleEdit.getText().toString());
        assertEquals("http://visited.test/", form.urlEdit.getText().toString());
    }
}
