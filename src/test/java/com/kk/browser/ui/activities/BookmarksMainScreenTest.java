/*
 * Tests, under Robolectric, that bookmarks and history from the main browser screen reach the
 * right table, with Android's bookmarks provider registered in-process. Each test launches the
 * main activity on a page and advances the main-looper clock so deferred start-up runs. Bookmarks
 * are added through the top menu and the edit screen, and visits are recorded by calling the
 * active tab's WebChromeClient directly. Because the writes finish off the test thread, tables are
 * checked by polling row counts through the content resolver. The PREFERENCE_BOOKMARKS_DATABASE
 * preference picks between the stock table and the app's own table, and the last test changes it
 * while the activity runs.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.ui.components.TabManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Bookmarks and history from the main screen, with Android's bookmarks provider registered. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksMainScreenTest {

    /**
     * Both tables are queried directly, with no app code involved, to see where rows actually
     * land.
     */
    private static final Uri STOCK = Uri.parse("content://browser/bookmarks");
    private static final Uri INTERNAL = Uri.parse("content://com.kk.browser.bookmarks/bookmarks");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, including
     * delayed posts. A value of 0 runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches on a page; the deferred start-up applies the chosen store. */
    private BrowserMainActivity start(String url) {
        // The launcher intent carries the page address as its data, so the main activity opens
        // that page rather than the home page.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(Uri.parse(url));
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
        idle(200);
        return main;
    }

    private void bookmarkFromTopMenu(BrowserMainActivity main, String title) {
        main.findViewById(R.id.layout_menu1).performClick();
        // The menu opens as a popup window. Its content view is taken from the latest popup
        // Robolectric recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_add_bookmark).performClick();
        // The add-bookmark item starts the edit screen, and the test builds that screen from the
        // recorded intent. OK then saves with the new title and the page's address.
        BookmarkEditActivity edit = Robolectric.buildActivity(BookmarkEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        edit.titleEdit.setText(title);
        edit.findViewById(R.id.ok).performClick();
    }

    /** Savers run on their own threads: waits until the rows number what is expected. */
    private static int rows(Uri table, String selection, int expected) throws InterruptedException {
        // Starting at -1 makes the loop query at least once, even when 0 rows are expected.
        int count = -1;
        // Up to 100 tries 20 ms apart gives about two seconds. The last count is returned for the
        // caller to assert, so a timeout shows up as a mismatch. When 0 is expected, the loop
        // stops after the first empty query, about 20 ms in.
        for (int i = 0; i < 100 && count != expected; i++) {
            Thread.sleep(20);
            Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, selection, null, null);
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    @Test
    public void bookmarkPageFromTopMenuListsInSortModeAndOpensFromQuickSettings() {
        // Zeta is saved before launch and Alpha afterwards through the menu, yet under this sort
        // mode the list shows Alpha first. That puts Zeta at position 1, where it is clicked
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BookmarksSortMode", 1).commit();
        BookmarkProvider.saveBookmark(app.getContentResolver(), -1, "Zeta", "http://z.example/");
        BrowserMainActivity main = start("http://example.com/page");
        bookmarkFromTopMenu(main, "Alpha");

        // A menu key-up opens the quick-settings grid. Item 0 starts the bookmarks screen for a
        // result.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        GridView quick = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setting_grid_view);
        quick.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, open.intent).setup().get();
        ListView list = (ListView) bookmarks.findViewById(R.id.bookmark_list);
        idle(0);
        assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.bookmark_title)).getText().toString());
        // The bookmark added from the menu keeps the address of the page the tab was showing.
        assertEquals("http://example.com/page", ((TextView) list.getChildAt(0).findViewById(R.id.bookmark_url)).getText().toString());
        shadowOf(list).performItemClick(1);

        // The result intent the bookmarks screen set when Zeta's row was clicked is handed back to
        // the main activity. The 100 ms idle lets it load that address in the active tab.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(bookmarks).getResultIntent());
        idle(100);
        WebView tab = TabManager.getInstance().getActiveTab();
        assertEquals("http://z.example/", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void browsingRecordsHistoryTrimmedToTheLimitAndFaviconButNotInIncognito() throws Exception {
        ContentValues old = new ContentValues();
        old.put("url", "http://old.example/");
        old.put("visits", 1);
        // 91 days in milliseconds is 91 × 24 × 3600 × 1000 = 7,862,400,000. That exceeds int
        // range, so the final factor is a long literal to make the product a long. The date falls
        // one day past the trimming limit.
        old.put("date", System.currentTimeMillis() - 91 * 24 * 3600 * 1000L);
        app.getContentResolver().insert(STOCK, old);
        BrowserMainActivity main = start("http://example.com/page");
        WebView tab = TabManager.getInstance().getActiveTab();
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();
        chrome.onReceivedTitle(tab, "A page");
        // A title arriving for the loaded page records a visit row that carries that title.
        assertEquals(1, rows(STOCK, "visits > 0 AND title = 'A page'", 1));
        // History older than BrowserHistorySize (90 days) is trimmed.
        assertEquals(0, rows(STOCK, "url = 'http://old.example/'", 0));
        // A received icon is stored on the page's row as a favicon.
        chrome.onReceivedIcon(tab, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        assertEquals(1, rows(STOCK, "favicon IS NOT NULL", 1));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("incognito", true).commit();
        main.loadUrl("http://example.com/private");
        chrome.onReceivedTitle(tab, "Private");
        // Because rows() returns at once when the first count is already 0, this sleep is what
        // gives any history write time to happen before absence is checked.
        Thread.sleep(500);
        assertEquals(0, rows(STOCK, "url = 'http://example.com/private'", 0));
    }

    @Test
    public void bookmarksDatabasePreferenceMovesTheJobsToTheAppsOwnTable() throws Exception {
        // The preference is set before launch so deferred start-up picks the app's own table.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFERENCE_BOOKMARKS_DATABASE", "INTERNAL").commit();
        BrowserMainActivity main = start("http://example.com/page");
        bookmarkFromTopMenu(main, "Mine");
        WebView tab = TabManager.getInstance().getActiveTab();
        shadowOf(tab).getWebChromeClient().onReceivedTitle(tab, "Visited");
        // The bookmark and the visit to the same page share one row: the row is flagged as a
        // bookmark, counts one visit and keeps the bookmark's title rather than the page title.
        assertEquals(1, rows(INTERNAL, "bookmark = 1 AND visits = 1 AND title = 'Mine'", 1));
        assertEquals(0, rows(STOCK, null, 0));

        // Changing the preference while the browser runs switches back to Android's table.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFERENCE_BOOKMARKS_DATABASE", "STOCK").commit();
        // No restart happens between the preference change and this bookmark, so the running
        // activity must pick up the change on its own.
        bookmarkFromTopMenu(main, "Stock");
        assertEquals(1, rows(STOCK, "title = 'Stock'", 1));
    }
}
