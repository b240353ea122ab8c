package com.kk.browser.download.provider;

import android.content.Context;
import android.content.Intent;

import com.kk.browser.utils.DebugLog;

final class CompleteReceiver extends android.content.BroadcastReceiver {

    /**
     * Rewinds the shared cursor and scans every row. The row of the completed download, when it has
     * status 8, supplies the local URI, and removing the pending id stops any further matches.
     */
    public final void onReceive(Context context, Intent intent) {
        // The cursor is null until the controller's first enqueue.
        if (manager.cursor == null || !manager.cursor.moveToFirst() || manager.cursor.getCount() <= 0)
            return;
        do {
            if (manager.cursor.isAfterLast())
                break;
            // A missing extra gives -1.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int downState = manager.cursor.getInt(manager.cursor.getColumnIndex("status"));
            String sLocalName = manager.cursor.getString(manager.cursor.getColumnIndex("local_uri"));
            DebugLog.debug("onDownComplete downState=" + downState);
            long rowId = manager.cursor.getLong(manager.cursor.getColumnIndex("_id"));
            if (rowId == downloadId && manager.pendingIds.containsKey(downloadId) && downState == 8) {
                manager.pendingIds.remove(downloadId);
                DownloadController.onSuccess(manager, sLocalName);
            }
            manager.cursor.moveToNext();
        } while (true);
    }

    CompleteReceiver(DownloadController downloadcontroller)
    {
        super();
        manager = downloadcontroller;
    }

    final DownloadController manager;

}
