package com.kk.browser.utils.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BrowserProvider.class, "com.kk.browser.utils.adblock.BrowserProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri insertRule(String hash) {
        ContentValues values = new ContentValues();
        values.put(Columns.RULE_HASH, hash);
        values.put(Columns.RULE_DATA, "div.ad");
        values.put(Columns.RULE_TYPE, 2);
        values.put(Columns.EXTRA, "http://example.com/");
        return resolver.insert(BrowserProvider.RULE_URI, values);
    }

    @Test
    public void sameHashCountsOneMoreMarkAndDeletesByHash() {
        Uri first = insertRule("h1");
        Uri second = insertRule("h1");
        assertEquals(first, second);

        Cursor cursor = resolver.query(BrowserProvider.RULE_URI, Columns.PROJECTION, "rule_hash=?", new String[]{"h1"}, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(Columns.MARK_TIMES)));
        assertEquals("div.ad", cursor.getString(cursor.getColumnIndexOrThrow(Columns.RULE_DATA)));
        cursor.close();

        assertEquals(1, resolver.delete(BrowserProvider.RULE_URI, "rule_hash=?", new String[]{"h1"}));
        cursor = resolver.query(BrowserProvider.RULE_URI, Columns.PROJECTION, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void groupUriIsRejected() {
        resolver.query(BrowserProvider.GROUP_URI, null, null, null, null);
    }
}
