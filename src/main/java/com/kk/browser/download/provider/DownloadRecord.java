package com.kk.browser.download.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 下载服务中的一条下载记录，字段与下载表的列对应
 */
final class DownloadRecord
{
    final Context context;
    final DownloadScheduler scheduler;

    long id;
    String uri;
    boolean noIntegrity;
    String hint;
    String filename;
    String mimeType;
    int destination;
    int visibility;
    /**
     * Volatile because these fields are read and written from more than one thread.
     */
    volatile int control;
    volatile int status;
    int numFailed;
    int retryAfter;
    long lastMod;
    String packageName;
    String className;
    String cookies;
    String userAgent;
    String referer;
    long totalBytes;
    long currentBytes;
    String etag;
    volatile boolean deleted;
    String title;
    /** Set while a DownloadThread works on this entry. */
    volatile boolean active;
    /** Set once a DownloadThread was started for the entry by this service. */
    boolean started;

    DownloadRecord(Context context, DownloadScheduler scheduler) {
        this.context = context;
        this.scheduler = scheduler;
    }

    final Uri getUri() {
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    /**
     * Pending downloads, and running ones whose thread went with an earlier service, may start
     * unless they are paused or deleted.
     */
    final boolean isReadyToStart() {
        if (active || deleted || control == Downloads.CONTROL_PAUSED) {
            return false;
        }
        // A running row with started false was never launched by this service, so it is started
        // again.
        return status == Downloads.STATUS_PENDING || (status == Downloads.STATUS_RUNNING && !started);
    }

    /**
     * Starts a DownloadThread for this entry when it is ready; the row turns running.
     */
    final void startIfReady(long now) {
        if (!isReadyToStart()) {
            return;
        }
        // Both flags are set before the thread starts, so a later pass skips the entry.
        active = true;
        started = true;
        // The table is written only when the status changes; a running entry relaunched keeps its
        // row as is.
        if (status != Downloads.STATUS_RUNNING) {
            status = Downloads.STATUS_RUNNING;
            ContentValues values = new ContentValues();
            values.put(Downloads.STATUS, status);
            values.put(Downloads.LAST_MODIFICATION, now);
            // Writing running, not pending, does not make the provider start the service again.
            context.getContentResolver().update(getUri(), values, null, null);
        }
        scheduler.startThread(new DownloadThread(context, this));
    }
}
