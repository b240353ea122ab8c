package com.kk.browser.ui.activities;

import java.io.File;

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
        deleteContents(activity.getCacheDir());
        BrowserSettings.getInstance().setInitTaskDone(true);
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
