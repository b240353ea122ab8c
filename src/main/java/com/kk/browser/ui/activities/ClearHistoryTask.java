package com.kk.browser.ui.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BrowserDatabase;

/**
 * Clears the browsing history (bookmarks stay) and the search words. Started by the privacy screen
 * with its progress dialog showing; the work runs on the main thread's next turn, so the dialog
 * shows until it is done.
 */
final class ClearHistoryTask implements Runnable {
    final SettingPrivacyActivity activity;

    ClearHistoryTask(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
        // Construction alone schedules the work; there is no separate start call.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        clear(this.activity);
        this.activity.historyDialog.dismiss();
    }

    /**
     * Static so ClearAllDataTask can reuse it without posting a second task or touching
     * historyDialog.
     */
    static void clear(Context context) {
        // Keeping the history of the last 0 days deletes it all; bookmarks stay.
        BookmarkProvider.trimHistory(context.getContentResolver(), "0");
        BrowserDatabase.clearHistory();
    }
}
