/*
 * Opens the "mbrowser" SQLite database at version 8, holding the ad_block_rule table with an index
 * on rule_hash. onCreate and the upgrade path share createTables. Its IF NOT EXISTS clauses let it
 * run on a database that already has them. The constructor keeps the newest helper in a static
 * field.
 */
package com.kk.browser.utils.adblock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /** Database version */
    private static final int DATABASE_VERSION = 8;

    private static final String DATABASE_NAME = "mbrowser";
    private static DatabaseHelper instance = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        instance = this;
    }

    private static void createTables(SQLiteDatabase db) {
        // rule_hash is indexed because inserts and deletes look rules up by hash. Both statements
        // may run again on an upgrade, where the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_block_rule (_id INTEGER PRIMARY KEY,rule_hash TEXT,rule_data TEXT,rule_type INTEGER DEFAULT 0,mark_times INTEGER DEFAULT 0,hit_times INTEGER DEFAULT 0,extra TEXT);");
        String adBlockRuleIndex = "create index if not exists inx_rule_hash on ad_block_rule(rule_hash)";
        db.execSQL(adBlockRuleIndex);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        Log.i("mydebug", "create database finished");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is dropped here; the upgrade path only creates what is missing.
        Log.i("provider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        if (oldVersion <= 2) {
            createTables(db);
        }
        // Steps oldVersion up toward newVersion and runs createTables for each version below 5.
        // From 3 to 8 it runs at 3 and 4, then does nothing for 5 to 7. From 6 to 8 it never runs.
        do {
            if (oldVersion < 5) {
                createTables(db);
            }
        } while (++oldVersion < newVersion);
    }
}
