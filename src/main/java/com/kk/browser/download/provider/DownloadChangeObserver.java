/*
 * Wakes the download service when the observed downloads content changes: each notification calls
 * ensureStarted, which marks the service running and starts a scanner if none exists yet.
 */
package com.kk.browser.download.provider;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class DownloadChangeObserver extends ContentObserver
{

    public DownloadChangeObserver(DownloadService service)
    {
        // The no-argument Handler uses the looper of the constructing thread, so onChange is
        // delivered there.
        super(new Handler());
        this.service = service;
    }

    public final void onChange(boolean selfChange)
    {
        Log.v("DownloadManager", "Service ContentObserver received notification");
        service.ensureStarted();
    }

    final DownloadService service;
}
