/*
 * Adds one visited page to history off the caller's thread, then trims history using the size
 * saved in default preferences. The constructor normalizes its inputs, and run makes the two
 * provider calls in that order.
 */
package com.kk.browser.ui.history;

import android.content.Context;
import android.preference.PreferenceManager;

import com.kk.browser.providers.BookmarkProvider;

public final class HistorySaver implements Runnable {
    private Context  context = null;
    private String   title = null;
    private String   url = null;
    private String   label = null;
    
    public HistorySaver(Context context, String title, String url, String label) {
        this.context = context;
        if (title==null) this.title = "   "; else this.title = title;
        this.url = url;
        this.label = label;

        // The prefix is exactly 30 characters, so substring(30) keeps only what follows u=. url
        // must be non-null here, or startsWith throws.
        if (this.url.startsWith("http://www.google.com/gwt/x?u=")) {
        	this.url = this.url.substring(30);
        }
    }
    
    public final void run() {
        synchronized (this) {
        	BookmarkProvider.addHistory(context.getContentResolver(), title, url, label);
			BookmarkProvider.trimHistory(context.getContentResolver(), 
					PreferenceManager.getDefaultSharedPreferences(context).getString("BrowserHistorySize", "90"));
        }
    }
}
