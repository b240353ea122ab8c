package com.kk.browser.utils.adblock;

import android.webkit.JavascriptInterface;

import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;

/**
 * Keeps a reference to the given activity for as long as the holder lives. Pages reach it as
 * "mbrowser".
 */
public final class ActivityHolder {
    private BrowserMainActivity activity = null;

    public ActivityHolder(BrowserMainActivity activity_) {
        activity = activity_;
    }

    /**
     * Called by the ad sniffer script once it is in the page.
     */
    @JavascriptInterface
    public void onSnifferReady() {
        activity.adBlockReady = true;
    }

    /**
     * Read by the night script: it darkens the page only while this is true.
     */
    @JavascriptInterface
    public boolean isNightMode() {
        return BrowserSettings.getInstance().isNightMode();
    }
}
