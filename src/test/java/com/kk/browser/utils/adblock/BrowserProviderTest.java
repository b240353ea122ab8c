package com.kk.browser.utils.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
        // Registers the provider under its authority so the resolver reaches it.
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
        // A second insert with the same hash gives back the first row's URI and adds no row.
        assertEquals(first, second);

        Cursor cursor = resolver.query(BrowserProvider.RULE_URI, Columns.PROJECTION, "rule_hash=?", new String[]{"h1"}, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // Two inserts of h1 leave mark_times at 1: the repeat adds one.
        assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(Columns.MARK_TIMES)));
        assertEquals("div.ad", cursor.getString(cursor.getColumnIndexOrThrow(Columns.RULE_DATA)));
        cursor.close();

        assertEquals(1, resolver.delete(BrowserProvider.RULE_URI, "rule_hash=?", new String[]{"h1"}));
        cursor = resolver.query(BrowserProvider.RULE_URI, Columns.PROJECTION, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    /** A rules database of an older version (2 had no rules table yet) opens at 8, its rules kept. */
    @Test
    public void olderDatabaseUpgrades() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Version 2 has no rules table; version 6 has one rule, h0.
        for (int version : new int[]{2, 6}) {
            // Each pass starts from the old file alone.
            context.deleteDatabase("mbrowser");
            SQLiteDatabase old = context.openOrCreateDatabase("mbrowser", 0, null);
            if (version > 2) {
                old.execSQL("CREATE TABLE ad_block_rule (_id INTEGER PRIMARY KEY,rule_hash TEXT,rule_data TEXT,rule_type INTEGER DEFAULT 0,mark_times INTEGER DEFAULT 0,hit_times INTEGER DEFAULT 0,extra TEXT)");
                old.execSQL("INSERT INTO ad_block_rule (rule_hash, rule_data) VALUES ('h0', 'div.old')");
            }
            // The lower version makes DatabaseHelper run its upgrade when opened.
            old.setVersion(version);
            old.close();
            // Opened on a thread of its own, so an upgrade that never ends fails here.
            SQLiteDatabase[] opened = new SQLiteDatabase[1];
            Thread open = new Thread(() -> opened[0] = new DatabaseHelper(context).getWritableDatabase());
            // A daemon thread, so a hung upgrade does not keep the JVM alive after the test fails.
            open.setDaemon(true);
            open.start();
            // Waits at most 10 s; if the open has not finished, opened[0] stays null.
            open.join(10000);
            assertNotNull("upgrade from " + version, opened[0]);
            assertEquals(8, opened[0].getVersion());
            Cursor cursor = opened[0].query("ad_block_rule", null, null, null, null, null, null);
            // The upgrade from 6 keeps its one rule; the one from 2 creates an empty table.
            assertEquals(version > 2 ? 1 : 0, cursor.getCount());
            cursor.close();
            opened[0].close();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void groupUriIsRejected() {
        resolver.query(BrowserProvider.GROUP_URI, null, null, null, null);
    }
}
