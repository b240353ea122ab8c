/*
 * Keeps the INTERNAL bookmarks-and-history rows in one SQLite table. The URI passed to each call
 * serves only for change notification, and the caller's selection and arguments go straight to
 * SQLite. Each insert, update and delete notifies that URI. Each query cursor is registered on the
 * same URI, so observers of open cursors hear about later writes.
 */
package com.kk.browser.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own bookmarks-and-history table (the INTERNAL store), with the columns of Android's
 * browser bookmarks table. It serves the one table URI, content://PACKAGE.bookmarks/bookmarks;
 * callers pick rows with a selection.
 */
public class InternalBookmarkProvider extends ContentProvider {

    private static final String TABLE = "bookmarks";

    private SQLiteOpenHelper dbHelper;

    static Uri getContentUri(String packageName) {
        return Uri.parse("content://" + packageName + ".bookmarks/" + TABLE);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "bookmarks.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The zero defaults mean a row inserted without visits or bookmark is neither history
            // nor a bookmark to BookmarkProvider's selections.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " visits INTEGER DEFAULT 0, date INTEGER DEFAULT 0, created INTEGER DEFAULT 0,"
                    + " bookmark INTEGER DEFAULT 0, favicon BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // This ties the cursor to the URI that later notifyChange calls use.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same directory type.
        return "vnd.android.cursor.dir/bookmark";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, which is what BookmarkProvider.deleteAll relies on.
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // The notification goes out even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
