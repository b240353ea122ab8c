package com.kk.browser.ui.history;

import android.app.Activity;
import android.graphics.Bitmap;

import com.kk.browser.providers.BookmarkProvider;

/**
 * Holds what is needed to store a page's favicon on its rows, so the write can run as a Runnable.
 */
public final class FaviconSaver implements Runnable {
    private Activity    activity = null;
    private String      url = null;
    private String      originalUrl = null;
    private Bitmap      favicon = null;
    
    public FaviconSaver(Activity activity, String url, String originalUrl, Bitmap favicon) {
        this.activity = activity;
        this.url = url;
        this.originalUrl = originalUrl;
        this.favicon = favicon;
    }
    
    public final void run() {
        // The lock is this object, so it only keeps runs of the same saver apart. Separate savers
        // may still write the same page at once.
        synchronized (this) {
            // The favicon is written only when url, original url and favicon are all non-null;
            // otherwise nothing is saved.
            if (url != null && originalUrl != null && favicon != null) {
                BookmarkProvider.updateFavicon(activity, url, originalUrl, favicon);
            }
        }
    }
}
