/*
 * Turns the app's download actions into content resolver calls on the download table: queueing,
 * listing, pausing, resuming, restarting and removing, plus a check whether a URL was already
 * fetched. init must run before any other call, since it sets the base URI that every call builds
 * on. State changes are written as CONTROL and STATUS values. The provider starts the download
 * service when a row is put back to pending, so resume and restart only need to write the row.
 * Query results come wrapped in TranslatingCursor, which presents the table under the names in
 * COLUMNS.
 */
package com.kk.browser.download.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.io.File;

/**
 * 下载数据操作类：加入队列、查询、暂停、继续、重新下载和删除
 */
final class DownloadDataManager
{
    /**
     * The columns of a query's cursor, and the download table's column each one is read from.
     */
    static final String[] COLUMNS = {"_id", "title", "uri", "media_type", "total_size",
            "bytes_so_far", "local_uri", "local_filename", "status"};
    /**
     * Parallel to COLUMNS: entry i names the table column behind COLUMNS[i], so both arrays must
     * keep the same length and order. DATA appears twice because local_uri and local_filename are
     * both taken from the stored file path.
     */
    private static final String[] SOURCES = {Downloads._ID, Downloads.TITLE, Downloads.URI,
            Downloads.MIMETYPE, Downloads.TOTAL_BYTES, Downloads.CURRENT_BYTES, Downloads.DATA,
            Downloads.DATA, Downloads.STATUS};

    private final ContentResolver resolver;
    private final String packageName;
    /**
     * Null until init runs, and every method below builds its URIs on it.
     */
    private Uri baseUri;

    DownloadDataManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    final void init() {
        baseUri = Downloads.CONTENT_URI;
    }

    /**
     * Queues the request and returns the new download's id.
     */
    final long enqueue(RequestBuilder request) {
        // The provider's insert returns the new row's URI, and the id parsed here is that URI's
        // last segment.
        Uri uri = resolver.insert(baseUri, request.toContentValues(packageName));
        return ContentUris.parseId(uri);
    }

    /**
     * Every download, with the columns of COLUMNS; status is 1 pending, 2 running, 4 paused,
     * 8 successful or 16 failed.
     */
    final Cursor query(DownloadQuery query) {
        // Maps the requested cursor column to its table column; e.g. orderBy("total_size") gives
        // TOTAL_BYTES + " DESC". A name not in COLUMNS leaves order null, so the rows come without
        // an ORDER BY.
        String order = null;
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(query.orderColumn)) {
                order = SOURCES[i] + " DESC";
            }
        }
        // No projection is passed, so every table column is fetched; TranslatingCursor needs each
        // column of SOURCES to be present.
        Cursor cursor = resolver.query(baseUri, null, null, null, order);
        return cursor == null ? null : new TranslatingCursor(cursor);
    }

    /**
     * A running or pending download stops and keeps what it has.
     */
    final void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.CONTROL, Downloads.CONTROL_PAUSED);
        values.put(Downloads.STATUS, Downloads.STATUS_PAUSED_BY_APP);
        // The selection limits the change to pending or running rows, so pausing a finished,
        // failed or already paused download changes nothing. The new status is not pending, so the
        // provider does not start the service.
        resolver.update(ContentUris.withAppendedId(baseUri, id), values,
                Downloads.STATUS + " = ? OR " + Downloads.STATUS + " = ?",
                new String[]{String.valueOf(Downloads.STATUS_PENDING), String.valueOf(Downloads.STATUS_RUNNING)});
    }

    /**
     * A paused download goes on from where it stopped.
     */
    final void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.CONTROL, Downloads.CONTROL_RUN);
        values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
        // Only rows paused by the app match. Writing STATUS_PENDING makes the provider start the
        // download service.
        resolver.update(ContentUris.withAppendedId(baseUri, id), values,
                Downloads.STATUS + " = ?", new String[]{String.valueOf(Downloads.STATUS_PAUSED_BY_APP)});
    }

    /**
     * A failed download starts again from nothing; its partial file is deleted.
     */
    final void restartDownload(long id) {
        Uri uri = ContentUris.withAppendedId(baseUri, id);
        // The files are deleted first, while DATA still holds the path; once the update below
        // nulls DATA, the old file could no longer be found.
        deleteFiles(uri);
        ContentValues values = new ContentValues();
        values.put(Downloads.CONTROL, Downloads.CONTROL_RUN);
        values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
        values.put(Downloads.CURRENT_BYTES, 0);
        // -1 matches the total size the provider gives a freshly inserted row; progress, failure
        // count, path and ETag also go back to their starting values.
        values.put(Downloads.TOTAL_BYTES, -1);
        values.put(Downloads.NUM_FAILED, 0);
        values.putNull(Downloads.DATA);
        values.putNull(Downloads.ETAG);
        // No selection, so the row restarts whatever its status; the pending status makes the
        // provider start the service.
        resolver.update(uri, values, null, null);
    }

    /**
     * Deletes the downloads and their files; running ones stop.
     */
    final void remove(long... ids) {
        // Each id is handled on its own, and an empty call does nothing. The file goes before the
        // row, since the path is stored in the row.
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(baseUri, id);
            deleteFiles(uri);
            resolver.delete(uri, null, null);
        }
    }

    private void deleteFiles(Uri uri) {
        Cursor cursor = resolver.query(uri, new String[]{Downloads.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows without a path are skipped. A failed File.delete is ignored, and the caller
                // still goes on with its update or delete.
                if (cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
            }
            cursor.close();
        }
    }

    /**
     * True when a download of this URL succeeded and its file is still there.
     */
    final boolean isDownloadComplete(String url) {
        Cursor cursor = resolver.query(baseUri, new String[]{Downloads.DATA},
                Downloads.URI + " = ? AND " + Downloads.STATUS + " = ?",
                new String[]{url, String.valueOf(Downloads.STATUS_SUCCESS)}, null);
        boolean exists = false;
        if (cursor != null) {
            // Stops at the first successful row whose file exists; a null cursor or no such row
            // gives false.
            while (!exists && cursor.moveToNext()) {
                exists = cursor.getString(0) != null && new File(cursor.getString(0)).exists();
            }
            cursor.close();
        }
        return exists;
    }

    /**
     * Shows the download table under the columns of COLUMNS.
     */
    private static final class TranslatingCursor extends CursorWrapper
    {
        /**
         * sourceIndex[i] is the wrapped cursor's index of SOURCES[i], looked up once here.
         */
        private final int[] sourceIndex = new int[COLUMNS.length];

        TranslatingCursor(Cursor cursor) {
            super(cursor);
            for (int i = 0; i < COLUMNS.length; i++) {
                // Throws IllegalArgumentException when the wrapped cursor lacks any source column.
                sourceIndex[i] = cursor.getColumnIndexOrThrow(SOURCES[i]);
            }
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String[] getColumnNames() {
            return COLUMNS.clone();
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public int getColumnIndex(String name) {
            for (int i = 0; i < COLUMNS.length; i++) {
                if (COLUMNS[i].equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getColumnIndexOrThrow(String name) {
            int index = getColumnIndex(name);
            if (index == -1) {
                throw new IllegalArgumentException("No column " + name);
            }
            return index;
        }

        @Override
        public int getType(int column) {
            // status is always reported as an integer, because getLong and getString turn it into
            // the public code.
            return COLUMNS[column].equals("status") ? FIELD_TYPE_INTEGER : super.getType(sourceIndex[column]);
        }

        @Override
        public boolean isNull(int column) {
            return super.isNull(sourceIndex[column]);
        }

        @Override
        public long getLong(int column) {
            long value = super.getLong(sourceIndex[column]);
            // Only status is translated, through Downloads.toPublicStatus; other columns pass
            // through unchanged.
            return COLUMNS[column].equals("status") ? Downloads.toPublicStatus((int) value) : value;
        }

        @Override
        public int getInt(int column) {
            // Narrows the long, so a status read through getInt also comes translated.
            return (int) getLong(column);
        }

        @Override
        public String getString(int column) {
            if (COLUMNS[column].equals("status")) {
                return String.valueOf(getLong(column));
            }
            String value = super.getString(sourceIndex[column]);
            if (COLUMNS[column].equals("local_uri") && value != null) {
                return Uri.fromFile(new File(value)).toString();
            }
            return value;
        }
    }
}
