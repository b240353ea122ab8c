package com.kk.browser.ui.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Clears the WebView cache. Started by the privacy screen with its progress dialog showing; the
 * work runs on the main thread's next turn, so the dialog shows until it is done.
 */
final class ClearCacheTask implements Runnable {
    final SettingPrivacyActivity activity;

    ClearCacheTask(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
        // Construction alone schedules the work; there is no separate start call.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        clear(this.activity);
        this.activity.cacheDialog.dismiss();
    }

    /**
     * Shared with ClearAllDataTask; must run on the main thread, since it creates a WebView.
     */
    static void clear(Context context) {
        // The WebView cache is shared by the whole app, so any WebView can clear it.
        WebView webView = new WebView(context);
        webView.clearCache(true);
        // Destroyed at once; it is never attached or shown.
        webView.destroy();
    }
}
