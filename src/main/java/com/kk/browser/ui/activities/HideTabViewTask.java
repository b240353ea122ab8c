package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

/**
 * Posted 8 s after onStart: hides the tab overlay if no finished page has hidden it yet.
 */
final class HideTabViewTask implements Runnable {
    final BrowserMainActivity activity;

    HideTabViewTask(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View overlay = activity.findViewById(R.id.tab_linerlayout_overlay);
        // The overlay may be absent from the layout; an overlay that is already gone is left
        // untouched.
        if (overlay != null && overlay.getVisibility() != View.GONE) {
            overlay.setVisibility(View.GONE);
        }
    }
}
