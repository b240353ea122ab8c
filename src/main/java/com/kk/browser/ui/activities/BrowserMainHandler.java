package com.kk.browser.ui.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the main activity's deferred start-up when message 1 arrives (sent 100 ms after onCreate).
 */
final class BrowserMainHandler extends Handler {
    final BrowserMainActivity activity;

    BrowserMainHandler(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other message codes are ignored; only what 1 starts the deferred start-up.
        if (msg.what == 1) {
            BrowserMainActivity.runDeferredInit(activity);
        }
    }
}
