package com.kk.browser.download.provider;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class DownloadChangeObserver extends ContentObserver
{

    public DownloadChangeObserver(DownloadService service1)
    {
        // The Handler binds to the constructing thread's looper, so onChange runs there.
        super(new Handler());
        service = service1;
    }

    /**
     * Any change under the watched URI just restarts the scan. The flag is ignored.
     */
    public final void onChange(boolean flag)
    {
        Log.v("DownloadManager", "Service ContentObserver received notification");
        service.ensureStarted();
    }

    final DownloadService service;
}
