/*
 * Serves the ad-block rule table through a content provider. The URI matcher sends the rule path
 * to the ad_block_rule table for insert, query, update and delete. The group path is registered
 * too, but every operation on it falls to the default branch and throws IllegalArgumentException.
 * Insert removes duplicates by rule_hash: an existing row has its mark count raised instead of a
 * second row being added.
 */
package com.kk.browser.utils.adblock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class BrowserProvider extends ContentProvider {

	public static final Uri RULE_URI = Uri.parse("content://com.kk.browser.utils.adblock.BrowserProvider/ad_block_rule");
	public static final Uri GROUP_URI = Uri.parse("content://com.kk.browser.utils.adblock.BrowserProvider/ad_block_group");
	private static final int RULE = 7;
	private static final int GROUP = 9;

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI("com.kk.browser.utils.adblock.BrowserProvider", "ad_block_rule", RULE);
		URI_MATCHER.addURI("com.kk.browser.utils.adblock.BrowserProvider", "ad_block_group", GROUP);
	}

	private SQLiteOpenHelper dbHelper;

	/**
	 * Returns the id of the first row whose rule_hash equals hash, or -1 when there is no such row
	 * or the query gives no cursor. It also adds one to that row's mark_times, so finding a row
	 * counts a repeated mark.
	 */
	private static long findRuleId(String hash, SQLiteDatabase db) {
		Cursor cursor = db.query("ad_block_rule", Columns.PROJECTION, "rule_hash= ?", new String[]{hash}, null, null, null);
		if (cursor == null) {
			return -1;
		}
		try {
			if (!cursor.moveToFirst()) {
				return -1;
			}
			long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			ContentValues values = new ContentValues();
			values.put("mark_times", cursor.getInt(cursor.getColumnIndexOrThrow("mark_times")) + 1);
			db.update("ad_block_rule", values, "_id=" + id, null);
			return id;
		} finally {
			cursor.close();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case RULE:
			count = db.delete("ad_block_rule", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// This always throws, so no caller may ask this provider for the MIME type of its URIs.
		throw new IllegalArgumentException("getType method not implements yet");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case RULE:
			String ruleHash = values.getAsString("rule_hash");
			long id = findRuleId(ruleHash, db);
			// On -1 no rule has this hash yet. Otherwise the old row was already counted and these
			// values are not written, so the rule_data and extra of the first mark stay.
			if (id == -1) {
				// If SQLite fails the insert it returns -1, and the URI below then ends in "/-1".
				id = db.insert("ad_block_rule", null, values);
			}
			return Uri.parse(RULE_URI + "/" + id);
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database file opens on the first getWritableDatabase
		// call.
		this.dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case RULE:
			queryBuilder.setTables("ad_block_rule");
			// The "2000" limit caps every rule query at 2000 rows, so AdBlockManager and the rule
			// list never see more.
			return queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy, "2000");
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case RULE:
			return db.update("ad_block_rule", values, selection, selectionArgs);
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

}
