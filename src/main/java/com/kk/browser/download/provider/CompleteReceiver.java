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
        if (controller.cursor == null || !controller.cursor.moveToFirst() || controller.cursor.getCount() <= 0)
            return;
        do {
            if (controller.cursor.isAfterLast())
                break;
            // A missing extra gives -1.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int downState = controller.cursor.getInt(controller.cursor.getColumnIndex("status"));
            String localUri = controller.cursor.getString(controller.cursor.getColumnIndex("local_uri"));
            DebugLog.debug("onDownComplete downState=" + downState);
            long rowId = controller.cursor.getLong(controller.cursor.getColumnIndex("_id"));
            if (rowId == downloadId && controller.pendingIds.containsKey(downloadId) && downState == 8) {
                controller.pendingIds.remove(downloadId);
                DownloadController.onSuccess(controller, localUri);
            }
            controller.cursor.moveToNext();
        } while (true);
    }

    CompleteReceiver(DownloadController controller)
    {
        super();
        this.controller = controller;
    }

    final DownloadController controller;

}
