/*
 * Background service that keeps an in-memory map of download records in step with the downloads
 * content provider. Creating or starting it, or any change under Downloads.CONTENT_URI, calls
 * ensureStarted, which sets running and launches a single DownloadScanner thread through the
 * scheduler. Static helpers add, refresh and remove records: insertDownload and updateDownload
 * both end with startIfReady, while deleteDownload cancels a record, deletes its file and drops
 * its notification. trimDatabase and removeSpuriousFiles keep the provider table and the cache
 * directory small. Binding is refused.
 */
package com.kk.browser.download.provider;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Records keyed by download id; insertDownload adds entries and deleteDownload removes them.
     */
    Map downloads;
    /**
     * Set by every ensureStarted call and cleared by clearRunning.
     */
    boolean running;
    /**
     * Non-null once a scanner thread has been started; ensureStarted starts no other while it is
     * set.
     */
    DownloadScanner scanner;
	/**
	 * Assigned in onCreate only if still null, so a scheduler set beforehand is kept.
	 */
	DownloadScheduler scheduler;
	DownloadNotifier notifier;
    private DownloadChangeObserver changeObserver;

    public DownloadService() {
        downloads = new HashMap();
    }

    /**
     * Builds a record from the reader, registers it under its id, logs its fields and lets it
     * start if its state allows at time now.
     */
    static DownloadRecord insertDownload(DownloadService service, DownloadRecordReader reader, long now) {
        DownloadRecord info = reader.newDownloadRecord(service, service.scheduler);
        service.downloads.put(info.id, info);
        Log.v("DownloadManager", "Service adding new entry");
        Log.v("DownloadManager", "ID      : " + info.id);
        // Only the presence of the URI, cookies and referer is logged, not their values.
        Log.v("DownloadManager", "URI     : " + (info.uri != null ? "yes" : "no"));
        Log.v("DownloadManager", "NO_INTEG: " + info.noIntegrity);
        Log.v("DownloadManager", "HINT    : " + info.hint);
        Log.v("DownloadManager", "FILENAME: " + info.filename);
        Log.v("DownloadManager", "MIMETYPE: " + info.mimeType);
        Log.v("DownloadManager", "DESTINAT: " + info.destination);
        Log.v("DownloadManager", "VISIBILI: " + info.visibility);
        Log.v("DownloadManager", "CONTROL : " + info.control);
        Log.v("DownloadManager", "STATUS  : " + info.status);
        Log.v("DownloadManager", "FAILED_C: " + info.numFailed);
        Log.v("DownloadManager", "RETRY_AF: " + info.retryAfter);
        Log.v("DownloadManager", "LAST_MOD: " + info.lastMod);
        Log.v("DownloadManager", "PACKAGE : " + info.packageName);
        Log.v("DownloadManager", "CLASS   : " + info.className);
        Log.v("DownloadManager", "COOKIES : " + (info.cookies != null ? "yes" : "no"));
        Log.v("DownloadManager", "AGENT   : " + info.userAgent);
        Log.v("DownloadManager", "REFERER : " + (info.referer != null ? "yes" : "no"));
        Log.v("DownloadManager", "TOTAL   : " + info.totalBytes);
        Log.v("DownloadManager", "CURRENT : " + info.currentBytes);
        Log.v("DownloadManager", "ETAG    : " + info.etag);
        Log.v("DownloadManager", "DELETED : " + info.deleted);
        info.startIfReady(now);
        return info;
    }

    final void ensureStarted() {
        // Synchronized so that the observer, onCreate and onStartCommand together start at most
        // one scanner.
        synchronized (this) {
            // running is set on every call, also when a scanner already exists.
            running = true;
            if (scanner == null) {
                scanner = new DownloadScanner(this);
				// Needs scheduler to be set; onCreate assigns it before its own ensureStarted
				// call.
				scheduler.startThread(scanner);
            }
        }
    }

    /**
     * Precondition: id must be present in downloads, because the record is used without a null
     * check.
     */
    static void deleteDownload(DownloadService service, long id) {
        DownloadRecord info = (DownloadRecord) service.downloads.get(id);
        // A running download is marked canceled before it is removed.
        if (info.status == Downloads.STATUS_RUNNING) {
            info.status = Downloads.STATUS_CANCELED;
        }
        // The file is deleted only for a non-zero destination with a known filename.
        if (info.destination != 0 && info.filename != null) {
            new File(info.filename).delete();
        }
        service.scheduler.cancelNotification(info.id);
        service.downloads.remove(Long.valueOf(info.id));
    }

    /**
     * Visibility and status are saved before the refresh so that changes can be detected. The
     * notification is cancelled when a completed download's visibility moves off
     * VISIBILITY_VISIBLE_NOTIFY_COMPLETED, or when the status first becomes completed.
     */
    static void updateDownload(DownloadService service, DownloadRecordReader reader, DownloadRecord info, long now) {
        int oldVisibility = info.visibility;
        int oldStatus = info.status;
        // After this call info holds the database values, so the saved locals are the only record
        // of the previous state.
        reader.updateFromDatabase(info);
        // Example: visibility moving from VISIBILITY_VISIBLE_NOTIFY_COMPLETED to any other value
        // cancels the notification when the status is completed; the same move on an unfinished
        // download does not.
        boolean lostVisibility = oldVisibility == Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                && info.visibility != Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED && Downloads.isStatusCompleted(info.status);
        // A record that was already completed before the refresh does not trigger this branch
        // again.
        boolean justCompleted = !Downloads.isStatusCompleted(oldStatus) && Downloads.isStatusCompleted(info.status);
        if (lostVisibility || justCompleted) {
            service.scheduler.cancelNotification(info.id);
        }
        info.startIfReady(now);
    }

    // 删除最旧的已结束记录，只保留1000条
    static void trimDatabase(DownloadService service) {
        Cursor cursor = service.getContentResolver()
                .query(Downloads.CONTENT_URI, new String[]{"_id"}, "status >= '200'", null, "lastmod");
        if (cursor == null) {
            Log.e("DownloadManager", "null cursor in trimDatabase");
        } else {
            if (cursor.moveToFirst()) {
                // Example: 1003 finished rows give excess 3, so the three oldest ids are deleted
                // one by one; 1000 or fewer give excess of zero or less and nothing is deleted.
                int excess = cursor.getCount() - 1000;
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                for (; excess > 0; excess--) {
                    Uri uri = ContentUris.withAppendedId(Downloads.CONTENT_URI, cursor.getLong(idColumn));
                    service.getContentResolver().delete(uri, null, null);
                    // Stops early if the cursor runs out before excess reaches zero.
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            // Closed whether or not the cursor had rows.
            cursor.close();
        }
    }

    // 删除缓存目录中数据库未记录的文件
    static void removeSpuriousFiles(DownloadService service) {
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        File[] files = Environment.getDownloadCacheDirectory().listFiles();
        if (files != null) {
            HashSet<String> paths = new HashSet<>();
            for (int i = 0; i < files.length; i++) {
                // lost+found, and recovery in any letter case, are never candidates for deletion.
                if (!files[i].getName().equals("lost+found") && !files[i].getName().equalsIgnoreCase("recovery")) {
                    paths.add(files[i].getPath());
                }
            }
            // Each _data path known to the provider is taken out of the candidate set, so what
            // remains has no matching row.
            Cursor cursor = service.getContentResolver().query(Downloads.CONTENT_URI, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // A path is kept only if the stored _data string equals File.getPath
                        // exactly.
                        paths.remove(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            for (String path : paths) {
                if (DebugConfig.DEBUG) {
                    Log.v("DownloadManager", "deleting spurious file " + path);
                }
                new File(path).delete();
            }
        }
    }

    static void clearRunning(DownloadService service) {
        service.running = false;
    }

    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service can only be started.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    public void onCreate() {
        super.onCreate();
        Log.v("DownloadManager", "Service onCreate");
        // The scheduler must exist before the notifier is built and before ensureStarted starts
        // the scanner.
        if (scheduler == null)
            scheduler = new DefaultScheduler(this);
        changeObserver = new DownloadChangeObserver(this);
        // Passing true also reports changes to descendant URIs, such as single download rows.
        getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, changeObserver);
        notifier = new DownloadNotifier(this, scheduler);
        ensureStarted();
    }

    public void onDestroy() {
        // Unregisters the observer from onCreate so later changes no longer reach this instance.
        getContentResolver().unregisterContentObserver(changeObserver);
        Log.v("DownloadManager", "Service onDestroy");
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The superclass's return value is kept as the start mode.
        int result = super.onStartCommand(intent, flags, startId);
        Log.v("DownloadManager", "Service onStart");
        ensureStarted();
        return result;
    }
}
