/*
 * Robolectric tests, run under the zh-rCN resource qualifier, for the search screen that the main
 * activity's URL bar opens. Each test builds a fresh main activity over the stock bookmarks
 * provider, clicks the URL bar, and builds the search activity from the intent that was recorded.
 * The tests check four things: the word buttons load a Baidu search into the main activity's
 * WebView and finish the screen; history rows fill the input box; one Enter press submits once;
 * and the voice button either alerts or fills the box from recognizer results. Loaded URLs are
 * read through BrowserSearchEnActivityTest.loadedUrl, so both test classes share that helper.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;
import com.kk.browser.utils.SearchEngines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The zh-rCN qualifier is what makes the URL bar start BrowserSearchChActivity here, while the
 * English-locale test class, which has no qualifier, gets BrowserSearchEnActivity from the same
 * click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BrowserSearchChActivityTest {

    /**
     * Built once per test and shared by every search screen the test opens, so after a search its
     * WebView holds the last URL any of those screens loaded.
     */
    private BrowserMainActivity main;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
    }

    /** The URL bar of the main screen opens the Chinese-locale search screen. */
    private BrowserSearchChActivity open() {
        // Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity removes it from the queue, so each call to open sees only the
        // intent from its own click.
        main.findViewById(R.id.layout_text_input0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserSearchChActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new screen; the screen is set
        // up through resume so its views and listeners exist.
        return Robolectric.buildActivity(BrowserSearchChActivity.class, started).setup().get();
    }

    /**
     * Builds the expected search URL as the prefix followed by the UTF-8 form encoding of the
     * word, so "a b" becomes prefix + "a+b". The test therefore fails if the screen encodes
     * differently.
     */
    private static String baidu(String word) throws Exception {
        return SearchEngines.baiduSearchPrefix + URLEncoder.encode(word, "UTF-8");
    }

    @Test
    public void hotWordsAndTheirNextSetLoadTheirSearch() throws Exception {
        BrowserSearchChActivity ch = open();
        Button hot = (Button) ch.findViewById(R.id.btn_hot_word1);
        String first = hot.getText().toString();
        ch.findViewById(R.id.btn_next).performClick();
        String next = hot.getText().toString();
        // Proves that btn_next replaced the label, so the load checked below shows that the button
        // searches its current text and not the first set.
        assertNotEquals(first, next);
        hot.performClick();
        assertEquals(baidu(next), BrowserSearchEnActivityTest.loadedUrl(main));
        // A word click both loads the search and closes the search screen.
        assertTrue(ch.isFinishing());

        // A new screen is opened because the first one is finishing; main's WebView then reports
        // this second load.
        ch = open();
        Button adv = (Button) ch.findViewById(R.id.btn_adv_word2);
        adv.performClick();
        assertEquals(baidu(adv.getText().toString()), BrowserSearchEnActivityTest.loadedUrl(main));
    }

    @Test
    public void bookmarkAndHistorySuggestionsFillTheBoxAndQuickItemsInsert() {
        // Two history pages are stored with one visit each, and their title equals their url.
        for (String url : new String[] { "http://www.example.com/", "http://news.example.org/" }) {
            ContentValues page = new ContentValues();
            page.put("title", url);
            page.put("url", url);
            page.put("visits", 1);
            main.getContentResolver().insert(Uri.parse("content://browser/bookmarks"), page);
        }
        BrowserSearchChActivity ch = open();
        AutoCompleteTextView input = (AutoCompleteTextView) ch.findViewById(R.id.url_text_input);
        ListView list = (ListView) ch.findViewById(R.id.url_tip_listview);
        // With the box still empty, both stored pages are listed.
        assertEquals(2, list.getAdapter().getCount());
        input.setText("news");
        // Filtering runs off the click path, so the main looper is advanced 20 ms at a time, up to
        // 100 steps (2 s of looper time), until one row is left.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(1, list.getAdapter().getCount());
        // Picking a suggestion copies its URL into the box but leaves the screen open.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("http://news.example.org/", input.getText().toString());
        assertFalse(ch.isFinishing());

        input.setText("example");
        // Before the input has been touched, layout_input_item1 leaves "example" as it is.
        ch.findViewById(R.id.layout_input_item1).performClick();
        assertEquals("example", input.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A touch down at (1,1) with no meta state puts the input into the state in which the
        // quick items act.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ch.findViewById(R.id.layout_input_item0).performClick();
        ch.findViewById(R.id.layout_input_item1).performClick();
        assertEquals("www.example.com", input.getText().toString());
        assertEquals(input.length(), input.getSelectionStart());
    }

    @Test
    public void onePressOfEnterSearchesOnce() {
        BrowserSearchChActivity ch = open();
        AutoCompleteTextView input = (AutoCompleteTextView) ch.findViewById(R.id.url_text_input);
        input.setText("weather");
        // Clears earlier log lines so that the count below sees only what these two key events
        // produce.
        ShadowLog.clear();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Both the down and the up event of Enter are sent, yet exactly one "event input_url
        // [weather]" line may appear, so only one of the two events submits.
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("event input_url [weather]")).count());
        assertTrue(ch.isFinishing());
    }

    @Test
    public void voiceInputFillsTheBoxAndWithoutRecognizerSaysSo() {
        BrowserSearchChActivity ch = open();
        ImageView icon = (ImageView) ch.findViewById(R.id.iv_clear);
        // With the box empty, the right-hand icon is the voice one and layout_clear acts as the
        // voice button.
        assertEquals(R.drawable.voice_search, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ch.findViewById(R.id.layout_clear).performClick();
        // No activity resolves RECOGNIZE_SPEECH yet, so the click shows an alert with
        // no_voice_search_alert_dialog_msg instead of starting anything.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ch.getString(R.string.no_voice_search_alert_dialog_msg),
                shadowOf(dialog).getMessage().toString());

        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "org.example.voice";
        recognizer.activityInfo.name = "org.example.voice.Recognize";
        // Registering a ResolveInfo for the speech intent makes it resolvable through the shadow
        // package manager; the package and class names only need to be non-empty.
        shadowOf(ch.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ch.findViewById(R.id.layout_clear).performClick();
        ShadowActivity.IntentForResult started = shadowOf(ch).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        ArrayList<String> results = new ArrayList<String>();
        results.add("天气预报");
        // The recognizer's reply is delivered to the screen as RESULT_OK with a one-item
        // EXTRA_RESULTS list.
        shadowOf(ch).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("天气预报", ((AutoCompleteTextView) ch.findViewById(R.id.url_text_input)).getText().toString());
        // Once the box holds text, the same icon changes to title_clear.
        assertEquals(R.drawable.title_clear, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
