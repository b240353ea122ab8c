/*
 * Robolectric tests for the default-locale search screen. Saved search words are rows of
 * popular_table whose rank is "searchword", and visited addresses come from the stock bookmarks
 * provider. The tests cover how suggestions are shown and copied, how addresses and words are told
 * apart on submit, incognito not saving words, refusal of blank input, the engine picker, deleting
 * saved words, and when the screen closes its history cursors. loadedUrl does a depth-first walk
 * of the main activity's views to find its WebView and reads the last URL that WebView was asked
 * to load; the Chinese-locale test reuses it. tearDown closes BrowserDatabase after each test.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;
import com.kk.browser.providers.BrowserDatabase;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.SearchEngines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserSearchEnActivityTest {

    /**
     * Removing the "%s" placeholder leaves the template text around it. Each expected Yahoo URL is
     * then this string followed by the encoded query, for example YAHOO + "weather+today".
     */
    private static final String YAHOO = SearchEngines.yahooSearchTemplate.replace("%s", "");

    private BrowserMainActivity main;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BrowserDatabase.close();
    }

    /**
     * Package-private so that BrowserSearchChActivityTest can reuse it. Returns null when the
     * activity has no WebView.
     */
    static String loadedUrl(android.app.Activity activity) {
        WebView web = findWebView(activity.getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Pre-order depth-first search that returns the first WebView it meets, checking the view
     * itself before any of its children.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = findWebView(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    private static void saveWord(String word) {
        // Writes a saved word straight into popular_table. NULL goes in the first column, the
        // third value "searchword" is the rank that savedWords counts, and the word fills the last
        // three values, which include the title and keyword columns read elsewhere in this test.
        BrowserDatabase.getDatabase().execSQL("INSERT INTO popular_table VALUES (NULL,'1','searchword',?,?,?)",
                new Object[] { word, word, word });
    }

    private BrowserSearchEnActivity open() {
        // Opens the screen directly instead of through the URL bar, so no page address is handed
        // to it.
        return Robolectric.buildActivity(BrowserSearchEnActivity.class, new Intent(main, BrowserSearchEnActivity.class))
                .setup().get();
    }

    private static int savedWords() {
        // Counts the saved-word rows and closes the cursor so that it does not stay open between
        // steps.
        Cursor c = BrowserDatabase.query("rank=?", new String[] { "searchword" }, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void savedWordsAndAddressesAreSuggestedLoadedAndCopied() {
        saveWord("weather today");
        saveWord("news");
        ContentValues page = new ContentValues();
        page.put("title", "Example");
        page.put("url", "http://www.example.com/");
        page.put("visits", 1);
        // bookmark 0 stores the page as history only; it later appears in the input's drop-down.
        page.put("bookmark", 0);
        main.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), page);

        // The URL bar of the main screen opens the search screen on the page's address.
        main.loadUrl("http://page.example/a");
        main.findViewById(R.id.layout_text_input0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserSearchEnActivity.class.getName(), started.getComponent().getClassName());
        BrowserSearchEnActivity en = Robolectric.buildActivity(BrowserSearchEnActivity.class, started).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) en.findViewById(R.id.url_text_input);
        // The address of the page being viewed is pre-filled in the box.
        assertEquals("http://page.example/a", input.getText().toString());
        input.requestFocus();
        // Focus selects the whole address, from 0 to its length, so typing replaces it.
        assertEquals(0, input.getSelectionStart());
        assertEquals(input.length(), input.getSelectionEnd());
        ListView list = (ListView) en.findViewById(R.id.url_tip_listview);
        // Both saved words are listed, and because saved words exist the delete row is visible.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, en.findViewById(R.id.search_delete).getVisibility());

        // Addresses of the history come in the input's drop-down.
        input.setText("exam");
        for (int i = 0; i < 100 && (input.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(1, input.getAdapter().getCount());

        input.setText("wea");
        // The saved-word list filters at once: "wea" keeps only "weather today".
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // icon2 copies the word into the box without searching.
        row.findViewById(R.id.icon2).performClick();
        assertEquals("weather today", input.getText().toString());

        row.findViewById(R.id.suggestion).performClick();
        // A click on the suggestion text searches it. The space becomes "+", and the screen
        // finishes.
        assertEquals(YAHOO + "weather+today", loadedUrl(main));
        assertTrue(en.isFinishing());
    }

    @Test
    public void submittedAddressLoadsWordsAreSearchedAndSavedEmptyInputIsRefused() {
        BrowserSearchEnActivity en = open();
        AutoCompleteTextView input = (AutoCompleteTextView) en.findViewById(R.id.url_text_input);
        input.setText("www.example.org/x");
        en.findViewById(R.id.button_done).performClick();
        assertEquals("http://www.example.org/x", loadedUrl(main));
        assertEquals(0, savedWords());

        en = open();
        input = (AutoCompleteTextView) en.findViewById(R.id.url_text_input);
        input.setText("cheap  flights");
        // A lone Enter ACTION_UP submits. "cheap  flights" is encoded with one "+" per space,
        // giving "cheap++flights".
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals(YAHOO + "cheap++flights", loadedUrl(main));
        Cursor c = BrowserDatabase.query("rank=?", new String[] { "searchword" }, null);
        assertTrue(c.moveToFirst());
        // The title keeps the text as typed, while the keyword holds the single-spaced form "cheap
        // flights".
        assertEquals("cheap  flights", c.getString(c.getColumnIndex("title")));
        assertEquals("cheap flights", c.getString(c.getColumnIndex("keyword")));
        c.close();

        // commit writes synchronously, so the screen opened next already reads incognito as on.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("incognito", true).commit();
        en = open();
        ((AutoCompleteTextView) en.findViewById(R.id.url_text_input)).setText("secret words");
        en.findViewById(R.id.button_done).performClick();
        assertEquals(YAHOO + "secret+words", loadedUrl(main));
        // The incognito search still loads, but no word is added, so the count stays at the single
        // earlier row.
        assertEquals(1, savedWords());

        en = open();
        ((AutoCompleteTextView) en.findViewById(R.id.url_text_input)).setText("   ");
        en.findViewById(R.id.button_done).performClick();
        // Input of spaces only is refused with the input_null toast.
        assertEquals(en.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenEngineShowsIsSavedAndSearchesNext() {
        BrowserSearchEnActivity en = open();
        // Without any stored choice, the engine is "yahoo".
        assertEquals("yahoo", AppConfig.getSearchEngineType(en));
        en.findViewById(R.id.layout_select_engine).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        // The picker popup has three rows, and row 1 is Google.
        assertEquals(3, rows.getChildCount());
        ViewGroup googleRow = (ViewGroup) rows.getChildAt(1);
        googleRow.performClick();
        // Choosing a row dismisses the popup.
        assertTrue(!popup.isShowing());
        // assertSame requires the screen to reuse the row's Drawable instance, not an equal copy.
        assertSame(((ImageView) googleRow.getChildAt(0)).getDrawable(),
                ((ImageView) en.findViewById(R.id.image_engine)).getDrawable());
        // The choice is stored through AppConfig and also kept in the screen's engineName field,
        // which the next submit uses.
        assertEquals("google", AppConfig.getSearchEngineType(en));
        assertEquals("google", en.engineName);

        ((AutoCompleteTextView) en.findViewById(R.id.url_text_input)).setText("weather");
        en.findViewById(R.id.button_done).performClick();
        assertEquals(SearchEngines.googleSearchPrefix + "weather", loadedUrl(main));
    }

    @Test
    public void deletingSavedWordsEmptiesTheList() {
        saveWord("weather");
        saveWord("news");
        BrowserSearchEnActivity en = open();
        View delete = en.findViewById(R.id.search_delete);
        // One click deletes every saved word in the database, not only the rows on screen.
        delete.performClick();
        assertEquals(0, savedWords());
        // The list's adapter is removed, not emptied, and the delete row is hidden.
        assertNull(((ListView) en.findViewById(R.id.url_tip_listview)).getAdapter());
        assertEquals(View.GONE, delete.getVisibility());
        en.finish();
        // A fresh screen with no saved words also starts with the delete row hidden.
        assertEquals(View.GONE, open().findViewById(R.id.search_delete).getVisibility());
    }

    @Test
    public void typingClosesTheMatchesTheListDropsAndLeavingClosesTheRest() {
        saveWord("weather");
        ActivityController<BrowserSearchEnActivity> controller =
                Robolectric.buildActivity(BrowserSearchEnActivity.class, new Intent(main, BrowserSearchEnActivity.class)).setup();
        BrowserSearchEnActivity en = controller.get();
        AutoCompleteTextView input = (AutoCompleteTextView) en.findViewById(R.id.url_text_input);
        // The cursor opened at setup, which is expected to be closed only when the screen is
        // destroyed.
        Cursor history = en.historyCursor;
        input.setText("wea");
        Cursor shown = en.historyCursor;
        // "weaz" matches nothing, so the cursor from that query is already closed, while the
        // cursor still shown for "wea" stays open.
        input.setText("weaz");
        assertTrue(en.historyCursor.isClosed());
        assertFalse(shown.isClosed());
        input.setText("");
        // Clearing the box closes the "wea" cursor, and the list goes back to the one saved word.
        assertTrue(shown.isClosed());
        assertEquals(1, ((ListView) en.findViewById(R.id.url_tip_listview)).getAdapter().getCount());
        input.setText("wea");
        shown = en.historyCursor;
        // Taking the screen through pause, stop and destroy closes both the cursor from setup and
        // the last one shown.
        controller.pause().stop().destroy();
        assertTrue(history.isClosed() && shown.isClosed());
    }
}
