package com.kk.browser.download.provider;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Keeps the controller's cursor, which CompleteReceiver reads, up to date with the downloads.
 */
final class QueryObserver extends ContentObserver
{
    final DownloadController controller;

    QueryObserver(DownloadController controller) {
        // new Handler() binds to the looper of the thread that builds this observer, so onChange
        // runs on that thread.
        super(new Handler());
        this.controller = controller;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The cursor may be unset or already closed; only an open one is requeried.
        if (controller.cursor != null && !controller.cursor.isClosed()) {
            controller.cursor.requery();
        }
    }
}
