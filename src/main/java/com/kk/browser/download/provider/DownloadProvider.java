/*
 * Stores downloads in an SQLite table and serves it through a content provider. URIs are matched
 * either as the whole table or as one row by id. where() appends the id as an extra condition to
 * the caller's selection, so query, update and delete share the same filtering. Each successful
 * insert, update or delete notifies Downloads.CONTENT_URI, and query cursors watch that URI, so
 * list screens refresh on any change. An update that puts a row back to pending also starts
 * DownloadService.
 */
package com.kk.browser.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 下载表的内容提供者，地址是 Downloads.CONTENT_URI（整表）和其后加 /id（一行）
 */
public final class DownloadProvider extends ContentProvider
{
    private static final String TABLE = "downloads";
    private static final int ALL = 1;
    private static final int ONE = 2;
    /**
     * ALL matches the table path and ONE the table path followed by a numeric id; any other URI
     * gives NO_MATCH.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(Downloads.AUTHORITY, "downloads", ALL);
        matcher.addURI(Downloads.AUTHORITY, "downloads/#", ONE);
    }

    private SQLiteOpenHelper helper;

    private static final class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context) {
            // Opens the database file downloads.db at version 1, and onCreate builds the table the
            // first time the file is created.
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Boolean columns hold 0 or 1, which DownloadRecordReader compares against 1.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.URI + " TEXT, "
                    + Downloads.NO_INTEGRITY + " BOOLEAN, "
                    + Downloads.HINT + " TEXT, "
                    + Downloads.DATA + " TEXT, "
                    + Downloads.MIMETYPE + " TEXT, "
                    + Downloads.DESTINATION + " INTEGER, "
                    + Downloads.VISIBILITY + " INTEGER, "
                    + Downloads.CONTROL + " INTEGER, "
                    + Downloads.STATUS + " INTEGER, "
                    + Downloads.NUM_FAILED + " INTEGER, "
                    + Downloads.RETRY_AFTER + " INTEGER, "
                    + Downloads.LAST_MODIFICATION + " BIGINT, "
                    + Downloads.NOTIFICATION_PACKAGE + " TEXT, "
                    + Downloads.NOTIFICATION_CLASS + " TEXT, "
                    + Downloads.COOKIE_DATA + " TEXT, "
                    + Downloads.USER_AGENT + " TEXT, "
                    + Downloads.REFERER + " TEXT, "
                    + Downloads.TOTAL_BYTES + " INTEGER, "
                    + Downloads.CURRENT_BYTES + " INTEGER, "
                    + Downloads.ETAG + " TEXT, "
                    + Downloads.DELETED + " BOOLEAN, "
                    + Downloads.TITLE + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static SelectionBuilder where(Uri uri, String selection, String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder((byte) 0);
        // The caller's selection and arguments go in first, and a single-row URI then adds the id
        // condition.
        builder.addWhere(selection, (Object[]) selectionArgs);
        if (matcher.match(uri) == ONE) {
            builder.addWhere(Downloads._ID + " = ?", ContentUris.parseId(uri));
        } else if (matcher.match(uri) != ALL) {
            // A URI of neither form is rejected before the database is touched.
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return builder;
    }

    private void notifyChange() {
        // Always the table URI, even for a single-row change, so every cursor returned by query
        // hears it.
        getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SelectionBuilder builder = where(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection,
                builder.whereClause.toString(), builder.getArgs(), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.CONTENT_URI);
        return cursor;
    }

    /**
     * A new row starts pending, with nothing transferred yet.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != ALL) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Works on a copy so the caller's values stay untouched; the state columns below override
        // anything the caller put there.
        ContentValues row = new ContentValues(values);
        row.put(Downloads.STATUS, Downloads.STATUS_PENDING);
        row.put(Downloads.CONTROL, Downloads.CONTROL_RUN);
        row.put(Downloads.NUM_FAILED, 0);
        row.put(Downloads.CURRENT_BYTES, 0);
        row.put(Downloads.TOTAL_BYTES, -1);
        row.put(Downloads.DELETED, false);
        row.put(Downloads.LAST_MODIFICATION, System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure; in that case nothing is announced and null
        // is returned.
        if (id == -1) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    /**
     * A row put back to pending (resumed or restarted) needs the service, which stops when idle.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SelectionBuilder builder = where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(TABLE, values, builder.whereClause.toString(), builder.getArgs());
        // Nothing is announced or started when no row matched, e.g. pausing a download that has
        // already finished.
        if (count > 0) {
            notifyChange();
            Integer status = values.getAsInteger(Downloads.STATUS);
            // Only a pending STATUS in the values starts the service. Resume and restart write
            // that status, while pause and the running status written when a thread starts do not.
            if (status != null && status == Downloads.STATUS_PENDING) {
                getContext().startService(new Intent(getContext(), DownloadService.class));
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SelectionBuilder builder = where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(TABLE, builder.whereClause.toString(), builder.getArgs());
        if (count > 0) {
            // A delete that matched no row sends no change notification.
            notifyChange();
        }
        return count;
    }
}
