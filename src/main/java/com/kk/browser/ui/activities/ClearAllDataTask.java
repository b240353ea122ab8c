package com.kk.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebViewDatabase;

/**
 * Clears all of the privacy data: history (bookmarks stay), search words, form data, cookies and
 * cache. Started by the privacy screen with its progress dialog showing; the work runs on the main
 * thread's next turn, so the dialog shows until it is done.
 */
final class ClearAllDataTask implements Runnable {
    final SettingPrivacyActivity activity;

    ClearAllDataTask(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
        // Construction alone schedules the work; there is no separate start call.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        ClearHistoryTask.clear(this.activity);
        WebViewDatabase.getInstance(this.activity).clearFormData();
        BrowserSettings.getInstance().clearCookies();
        ClearCacheTask.clear(this.activity);
        // allDataDialog must be set by the time the post runs; it closes only after the cache
        // step.
        this.activity.allDataDialog.dismiss();
    }
}
