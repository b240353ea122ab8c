/*
 * Robolectric tests for the quick search screen: picking an engine from its popup, sending a query
 * to the main screen, and what happens with blank, empty or cleared input. Submitting starts
 * BrowserMainActivity in a new task with the query as the intent's data and the engine prefix in
 * engine_url, and the main screen is then built from that intent to check the address it loads. A
 * Chinese locale is tested separately: it replaces a stored google choice with baidu and disables
 * the engine popup.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;

import com.kk.browser.R;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.SearchEngines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The Bing template with its %s removed: the prefix the screen must send as engine_url and the
     * start of the address the main screen loads.
     */
    private static final String BING = SearchEngines.bingSearchTemplate.replace("%s", "");

    @Test
    public void quickSearchStartsTheMainScreenOnItWithTheChosenEngine() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Tapping the engine area opens a popup; Robolectric records it as the application's
        // latest popup window.
        search.findViewById(R.id.layout_select_engine).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(2).performClick();
        assertEquals("bing", AppConfig.getSearchEngineType(search));

        ((AutoCompleteTextView) search.findViewById(R.id.url_text_input)).setText("weather");
        search.findViewById(R.id.button_done).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(BrowserMainActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK must be set on the intent that starts the main screen.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The raw query goes in the data, and the engine prefix goes in a separate extra.
        assertEquals("weather", started.getDataString());
        assertEquals(BING, started.getStringExtra("engine_url"));
        assertTrue(search.isFinishing());

        // Building the main screen from the captured intent checks both ends: "weather" is joined
        // to the Bing prefix.
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class, started).setup().get();
        assertEquals(BING + "weather", BrowserSearchEnActivityTest.loadedUrl(main));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleFixesBaiduAndBlankInputStaysPut() {
        // Stores google first, so the baidu reading below shows that the screen replaced it.
        AppConfig.setSearchEngineType(RuntimeEnvironment.getApplication(), "google");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("baidu", AppConfig.getSearchEngineType(search));
        // The triangle is hidden and tapping the engine area opens no popup, so the engine cannot
        // be changed under this locale.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.triangle).getVisibility());
        search.findViewById(R.id.layout_select_engine).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        ((AutoCompleteTextView) search.findViewById(R.id.url_text_input)).setText("  ");
        search.findViewById(R.id.button_done).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(!search.isFinishing());
    }

    @Test
    public void doneOnAnEmptyOrClearedFieldClosesTheScreen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Done on a field never typed into closes the screen.
        search.findViewById(R.id.button_done).performClick();
        assertTrue(search.isFinishing());

        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((AutoCompleteTextView) search.findViewById(R.id.url_text_input)).setText("weather");
        // The clear button empties the field, after which Done closes the screen without starting
        // a search.
        search.findViewById(R.id.layout_clear).performClick();
        search.findViewById(R.id.button_done).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(search.isFinishing());
    }
}
