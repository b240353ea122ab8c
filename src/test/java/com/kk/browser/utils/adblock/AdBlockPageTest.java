package com.kk.browser.utils.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.utils.JavascriptBridge;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBlockPageTest {

    private final JavascriptBridge page = new JavascriptBridge();
    private Application app;

    @Before
    public void setUp() {
        // Registers the provider under its authority so the content resolver reaches it.
        Robolectric.setupContentProvider(BrowserProvider.class, "com.kk.browser.utils.adblock.BrowserProvider");
        app = RuntimeEnvironment.getApplication();
        AdBlockManager.getInstance().init(app, null);
    }

    private Cursor rule(String selection, String[] args) {
        Cursor cursor = app.getContentResolver().query(BrowserProvider.RULE_URI, Columns.PROJECTION, selection, args, null);
        // Moves to the first row; the test fails if the query matched nothing.
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void markedAdBecomesARuleOfItsSiteAndHitsAreCounted() throws Exception {
        page.markAd("http://www.news.com/a.html", "div.ad");
        // Both hosts belong to news.com and use the same selector, so one rule results; the second
        // mark is counted, leaving mark_times at 1.
        page.markAd("http://m.news.com/b.html", "div.ad");
        page.markAd("http://other.org/", "img.banner");

        Cursor cursor = rule("rule_data = ?", new String[]{"div.ad"});
        assertEquals(1, cursor.getCount());
        // A rule marked on a page has rule_type 2.
        assertEquals(2, cursor.getInt(cursor.getColumnIndex(Columns.RULE_TYPE)));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex(Columns.MARK_TIMES)));
        cursor.close();

        // Another path over https on the same site still gets the rule, while about:blank gets an
        // empty array.
        JSONArray rules = new JSONArray(page.getAdBlockRules("https://news.com/other"));
        assertEquals(1, rules.length());
        assertEquals("div.ad", rules.getJSONObject(0).getString("data"));
        assertEquals("[]", page.getAdBlockRules("about:blank"));

        // The hash from the JSON names the row whose hits are counted.
        String hash = rules.getJSONObject(0).getString("hash");
        page.onAdBlockHit(hash);
        page.onAdBlockHit(hash);
        cursor = rule("rule_hash = ?", new String[]{hash});
        assertEquals(2, cursor.getInt(cursor.getColumnIndex(Columns.HIT_TIMES)));
        cursor.close();
    }

    @Test
    public void rulesScreenListsSiteAndHitsAndRemovesOne() throws Exception {
        page.markAd("http://www.news.com/a.html", "div.ad");
        page.markAd("http://other.org/", "img.banner");
        ActivityController<MarkingAdActivity> controller = Robolectric.buildActivity(MarkingAdActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.mark_ad_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the rule marked first, on news.com.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.origin_site)).getText().toString().contains("news.com"));

        // Removing the row also deletes the rule from the database, as the next two checks show.
        row.findViewById(R.id.remove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[]", page.getAdBlockRules("http://www.news.com/"));
        assertEquals(1, new JSONArray(page.getAdBlockRules("http://other.org/x")).length());
    }
}
