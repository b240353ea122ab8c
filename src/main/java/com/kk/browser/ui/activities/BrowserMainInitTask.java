package com.kk.browser.ui.activities;

import com.kk.browser.utils.AppInitializer;

/**
 * First-run task, started on a background thread by the deferred start-up while the settings
 * store says it has not run: empties the app's cache directory, then marks the task done.
 */
final class BrowserMainInitTask implements Runnable {
    final BrowserMainActivity activity;

    BrowserMainInitTask(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppInitializer.resetData(activity);
        // Marked done only after the cache is emptied, so a run cut short repeats on the next
        // start-up.
        BrowserSettings.getInstance().setInitTaskDone(true);
    }
}
