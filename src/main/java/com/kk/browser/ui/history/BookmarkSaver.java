package com.kk.browser.ui.history;

import android.app.Activity;
import android.graphics.Bitmap;

import com.kk.browser.providers.BookmarkProvider;

/**
 * Holds what is needed to write one bookmark, so the write can run as a Runnable.
 */
public final class BookmarkSaver implements Runnable {
    private Activity    activity = null;
    private String      title = null;
    private String      url = null;
    private Bitmap      favicon = null;
    
    public BookmarkSaver(Activity activity, String title, String url, Bitmap favicon) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.favicon = favicon;
    }
    
    public final void run() {
        synchronized (this) {
            // A bookmark is written only when title, url and favicon are all non-null; otherwise
            // nothing is saved.
            if (title != null && url != null && favicon != null) {
                BookmarkProvider.addBookmark(activity, title, url, favicon);
            }
        }
    }
}
