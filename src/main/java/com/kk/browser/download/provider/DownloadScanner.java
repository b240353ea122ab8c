/*
 * Runs as a background loop that keeps DownloadService's in-memory records in step with the
 * downloads table. On each pass it first clears the service's running flag under the service lock.
 * It then reads every row ordered by id, inserts or updates the matching record, deletes records
 * whose rows are gone and passes all records to the notifier. When running is found cleared, the
 * thread drops itself from service.scanner and returns. Before returning, it trims the database,
 * removes spurious files and stops the service if the last pass saw nothing active or ready.
 */
package com.kk.browser.download.provider;

import android.database.Cursor;
import android.os.Process;

import java.util.HashSet;
import java.util.Set;

/**
 * 扫描线程：把下载表同步到服务的内存记录，启动可以开始的下载，空闲时停止服务
 */
final class DownloadScanner extends Thread
{
    private final DownloadService service;

    DownloadScanner(DownloadService service) {
        super("DownloadScanner");
        this.service = service;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        boolean busy = false;
        while (true) {
            synchronized (service) {
                // Each change in the table sets running again through ensureStarted.
                if (!service.running) {
                    service.scanner = null;
                    if (!busy) {
                        DownloadService.trimDatabase(service);
                        DownloadService.removeSpuriousFiles(service);
                        service.stopSelf();
                    }
                    return;
                }
                // Cleared before the pass, so a table change made during scan sets it again and
                // forces one more pass.
                DownloadService.clearRunning(service);
            }
            busy = scan();
        }
    }

    /**
     * One pass over the table. Returns whether any download is still running or about to start.
     */
    private boolean scan() {
        long now = System.currentTimeMillis();
        boolean busy = false;
        // Starts with every known id; ids of rows read are removed, leaving those whose rows were
        // deleted.
        Set<Long> gone = new HashSet<Long>(service.downloads.keySet());
        Cursor cursor = service.getContentResolver().query(Downloads.CONTENT_URI, null, null, null, Downloads._ID);
        if (cursor == null) {
            return false;
        }
        DownloadRecordReader reader = new DownloadRecordReader(cursor);
        int idColumn = cursor.getColumnIndexOrThrow(Downloads._ID);
        while (cursor.moveToNext()) {
            Long id = cursor.getLong(idColumn);
            gone.remove(id);
            DownloadRecord info = (DownloadRecord) service.downloads.get(id);
            if (info == null) {
                info = DownloadService.insertDownload(service, reader, now);
            } else {
                DownloadService.updateDownload(service, reader, info, now);
            }
            busy |= info.active || info.isReadyToStart();
        }
        cursor.close();
        for (Long id : gone) {
            DownloadService.deleteDownload(service, id);
        }
        service.notifier.updateWith(service.downloads.values());
        return busy;
    }
}
