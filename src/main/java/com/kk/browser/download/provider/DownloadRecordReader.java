/*
 * Copies the current row of a download-table cursor into a DownloadRecord, either a new record or
 * one the service already holds. Every field is read by column name, so the cursor must carry each
 * table column and be positioned on a row. Status is the one field not always copied.
 */
package com.kk.browser.download.provider;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the cursor's current row of the download table into a DownloadRecord.
 */
final class DownloadRecordReader
{
    private final Cursor cursor;

    DownloadRecordReader(Cursor cursor) {
        this.cursor = cursor;
    }

    final DownloadRecord newDownloadRecord(Context context, DownloadScheduler scheduler) {
        DownloadRecord info = new DownloadRecord(context, scheduler);
        updateFromDatabase(info);
        return info;
    }

    final void updateFromDatabase(DownloadRecord info) {
        info.id = getLong(Downloads._ID);
        info.uri = getString(Downloads.URI);
        // Boolean columns count as true only when stored as 1.
        info.noIntegrity = getInt(Downloads.NO_INTEGRITY) == 1;
        info.hint = getString(Downloads.HINT);
        info.filename = getString(Downloads.DATA);
        info.mimeType = getString(Downloads.MIMETYPE);
        info.destination = getInt(Downloads.DESTINATION);
        info.visibility = getInt(Downloads.VISIBILITY);
        info.numFailed = getInt(Downloads.NUM_FAILED);
        info.retryAfter = getInt(Downloads.RETRY_AFTER);
        info.lastMod = getLong(Downloads.LAST_MODIFICATION);
        info.packageName = getString(Downloads.NOTIFICATION_PACKAGE);
        info.className = getString(Downloads.NOTIFICATION_CLASS);
        info.cookies = getString(Downloads.COOKIE_DATA);
        info.userAgent = getString(Downloads.USER_AGENT);
        info.referer = getString(Downloads.REFERER);
        info.totalBytes = getLong(Downloads.TOTAL_BYTES);
        info.currentBytes = getLong(Downloads.CURRENT_BYTES);
        info.etag = getString(Downloads.ETAG);
        info.deleted = getInt(Downloads.DELETED) == 1;
        info.title = getString(Downloads.TITLE);
        // control is read before the status test below, which depends on it.
        info.control = getInt(Downloads.CONTROL);
        // While a thread runs the entry, the status is the thread's, unless it is paused from outside.
        int status = getInt(Downloads.STATUS);
        // A new record has active false, so its status is always taken from the row. E.g. while a
        // thread runs with CONTROL_RUN, the row's status is dropped; once the row says
        // CONTROL_PAUSED, the row's status is copied.
        if (!info.active || info.control == Downloads.CONTROL_PAUSED) {
            info.status = status;
        }
    }

    private String getString(String column) {
        // The index is looked up on each call, and a missing column throws
        // IllegalArgumentException.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }
}
