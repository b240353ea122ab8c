package com.kk.browser.download.provider;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the list's cursor while the screen shows: any change in the downloads refreshes it.
 */
final class ContentChangeObserver extends ContentObserver
{
    final DownloadList list;

    ContentChangeObserver(DownloadList list) {
        // The Handler binds to the constructing thread's Looper, so onChange runs there; that
        // thread must have a Looper.
        super(new Handler());
        this.list = list;
    }

    @Override
    public final void onChange(boolean selfChange) {
        list.scheduleRefresh();
    }
}
