package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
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
import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.FilePaths;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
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

/**
 * Adding sites to the home page: from the server's offer list, by typing, and from a bookmark or
 * a history entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port")
public class LauncherAddActivityTest {

    private Application app;
    private HttpServer server;
    /** What the offer list answers. */
    private volatile String offers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File files = new File(FilePaths.getFilesDir(app));
        new File(files, "card3_en.bin").delete();
        new File(files, "startpage/img/Example.png").delete();
        // the start page a first launch puts in place, and the bookmarks store
        AppInitializer.init(app);
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        BookmarkStore.init(app);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        offers = "{\"iteminfo\":[{\"id\":1,\"name\":\"Google\",\"icon\":\"ICON/icon/1.png\",\"url\":\"http://www.google.com/\"},"
                + "{\"id\":2,\"name\":\"Example\",\"icon\":\"ICON/icon/2.png\",\"url\":\"http://example.test/\"}]}";
        server = serve(0);
        offers = offers.replace("ICON", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Lets Volley's threads answer, then runs what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int drawableOf(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private static boolean onPage(String title) {
        for (Object item : new StartPageStore(RuntimeEnvironment.getApplication()).getItems()) {
            if (title.equals(((HomePageItem) item).getTitle())) {
                return true;
            }
        }
        return false;
    }

    private HttpServer serve(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final byte[] icon = Files.readAllBytes(new File("src/main/assets/startpage/img/app_default.png").toPath());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/icon/") ? icon : offers.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/icon/") ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    @Test
    public void offerListAddsSiteAndMarksAdded() throws Exception {
        final LauncherAddActivity activity = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.addlist);
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(activity.loadingDialog.isShowing());
        View google = list.getChildAt(0);
        final View example = list.getChildAt(1);
        assertEquals("Example", ((TextView) example.findViewById(R.id.name)).getText().toString());
        // a site already on the page shows as added; the icons come through the image cache
        assertEquals(R.drawable.btn_added, drawableOf(google.findViewById(R.id.button_search)));
        assertFalse(google.findViewById(R.id.button_search).isClickable());
        waitFor(() -> ((ImageView) example.findViewById(R.id.icon)).getDrawable() != null);

        final View add = example.findViewById(R.id.button_search);
        assertEquals(R.drawable.btn_add, drawableOf(add));
        add.performClick();
        waitFor(() -> onPage("Example"));
        assertEquals(R.drawable.btn_added, drawableOf(add));
        assertTrue(new File(FilePaths.getFilesDir(app), "startpage/img/Example.png").length() > 0);

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_ID_HOME_ADD", false));
    }

    @Test
    public void badAnswerAndFailureCloseSpinnerAndReconnectLoads() throws Exception {
        offers = "not json";
        final LauncherAddActivity bad = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        waitFor(() -> !bad.loadingDialog.isShowing());

        // nothing listens on the port: reconnect shows, and loads once the server is back
        server.stop(0);
        server = serve(0);
        int port = server.getAddress().getPort();
        server.stop(0);
        final LauncherAddActivity activity = Robolectric.buildActivity(LauncherAddActivity.class).setup().get();
        waitFor(() -> activity.reconnectLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.loadingDialog.isShowing());
        offers = "{\"iteminfo\":[{\"id\":3,\"name\":\"Back\",\"icon\":\"http://127.0.0.1:" + port
                + "/icon/3.png\",\"url\":\"http://back.test/\"}]}";
        server = serve(port);
        activity.reconnectLayout.performClick();
        final ListView list = (ListView) activity.findViewById(R.id.addlist);
        waitFor(() -> list.getCount() == 1);
        assertEquals(View.GONE, activity.reconnectLayout.getVisibility());
        assertFalse(activity.loadingDialog.isShowing());
    }

    private static void ok(LauncherAddMoreActivity form, String title, String url) {
        form.titleEdit.setText(title);
        form.urlEdit.setText(url);
        form.okLayout.performClick();
    }

    @Test
    public void typedSiteIsCheckedThenAddedAndHomeRefreshes() throws Exception {
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridView1);
        int sites = grid.getCount();
        // the last cell opens the add screen, whose menu opens the form
        grid.performItemClick(null, sites - 1, sites - 1);
        Intent toAdd = shadowOf(main).getNextStartedActivityForResult().intent;
        LauncherAddActivity add = Robolectric.buildActivity(LauncherAddActivity.class, toAdd).setup().get();
        add.completeLayout.performClick();
        Intent toForm = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(LauncherAddMoreActivity.class.getName(), toForm.getComponent().getClassName());
        LauncherAddMoreActivity form = Robolectric.buildActivity(LauncherAddMoreActivity.class, toForm).setup().get();

        ok(form, "My site", "");
        assertEquals(app.getString(R.string.url_input_null), ShadowToast.getTextOfLatestToast());
        ok(form, " ", "http://mine.test/");
        assertEquals(app.getString(R.string.title_input_null), ShadowToast.getTextOfLatestToast());
        ok(form, "My site", "http://www.google.com/");
        assertEquals(app.getString(R.string.url_alread_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ok(form, "My site", "http://mine.test/");
        assertTrue(form.isFinishing());
        assertTrue(onPage("My site"));

        shadowOf(add).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        add.findViewById(R.id.btn_back).performClick();
        shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(sites + 1, grid.getCount());
        View cell = grid.getAdapter().getView(sites - 1, null, grid);
        assertEquals("My site", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());

        // a full page is refused
        StartPageStore store = new StartPageStore(app);
        for (int i = 0; store.canAddItem("http://s" + i + ".test/", "S" + i) == 0; i++) {
            store.addItem("S" + i, "http://s" + i + ".test/", "app_default.png");
        }
        form = Robolectric.buildActivity(LauncherAddMoreActivity.class, toForm).setup().get();
        ok(form, "One more", "http://one-more.test/");
        assertEquals(app.getString(R.string.homepage_url_to_max), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static View row(WorkSpace pages, int page) {
        ListView list = (ListView) ((android.view.ViewGroup) pages.getChildAt(page)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void bookmarkAndHistoryPagesFillTheForm() {
        BookmarkProvider.saveBookmark(app.getContentResolver(), -1, "Saved page", "http://saved.test/");
        BookmarkProvider.addHistory(app.getContentResolver(), "Visited page", "http://visited.test/", null);
        Robolectric.buildActivity(BrowserMainActivity.class).setup();
        LauncherAddMoreActivity form = Robolectric.buildActivity(LauncherAddMoreActivity.class).setup().get();
        WorkSpace pages = (WorkSpace) form.findViewById(R.id.workspace);
        assertEquals(2, pages.getChildCount());

        row(pages, 0).performClick();
        assertEquals("Saved page", form.titleEdit.getText().toString());
        assertEquals("http://saved.test/", form.urlEdit.getText().toString());

        // the History tab swipes to the history page; the tabs and the underline follow
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentPage());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(1, (int) ReflectionHelpers.getField(form.findViewById(R.id.indicator2), "currentPosition"));
        row(pages, 1).performClick();
        assertEquals("Visited page", form.titleEdit.getText().toString());
        assertEquals("http://visited.test/", form.urlEdit.getText().toString());
    }
}
