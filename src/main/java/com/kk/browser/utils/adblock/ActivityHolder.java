package com.kk.browser.utils.adblock;

import com.kk.browser.ui.activities.BrowserMainActivity;

/**
 * Keeps a reference to the given activity for as long as the holder lives.
 */
public final class ActivityHolder {
    private BrowserMainActivity activity = null;

    public ActivityHolder(BrowserMainActivity activity_) {
        activity = activity_;
    }
}
