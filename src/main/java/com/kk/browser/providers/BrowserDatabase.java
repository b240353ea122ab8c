package com.kk.browser.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kk.browser.ui.activities.BrowserMainActivity;

/**
 * The app's own SQLite store of the words searched for from the input screen: rows of
 * popular_table with rank 'searchword'. It opens on first use, in the main screen's application,
 * and stays open until close().
 */
public final class BrowserDatabase {

	private static final String DATABASE_NAME = "search_words.db";
	/**
	 * Raising it runs onUpgrade, which leaves the table unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	private static SQLiteDatabase database = null;

	private static final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Columns in the order of INSERT INTO popular_table VALUES (NULL,'1','searchword',?,?,?):
			// the typed text is the title and the url, keyword is its search key.
			db.execSQL("CREATE TABLE popular_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, ppid TEXT, rank TEXT, title TEXT, keyword TEXT, url TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Synchronized so that only one connection is opened at a time. It reopens after close.
	 * BrowserMainActivity's instance must exist on first use.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = new DatabaseHelper(BrowserMainActivity.getInstance().getApplicationContext()).getWritableDatabase();
		}
		return database;
	}

	/**
	 * Rows of popular_table that match where (with '?' bound to args), in the order given.
	 */
	public static Cursor query(String where, String[] args, String orderBy) {
		// Returns every column. A null where matches every row.
		return getDatabase().query("popular_table", null, where, args, null, null, orderBy);
	}

	/**
	 * Deletes the saved search words.
	 */
	public static void clearHistory() {
		// Only rank 'searchword' rows go. reset removes every row.
		getDatabase().delete("popular_table", "rank = ?", new String[] { "searchword" });
	}

	/**
	 * Empties the store, as on a reset to defaults.
	 */
	public static void reset() {
		getDatabase().delete("popular_table", null, null);
	}

	public static synchronized void close() {
		if (database != null) {
			database.close();
			// Cleared so the next getDatabase opens a new connection.
			database = null;
		}
	}
}
