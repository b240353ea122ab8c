package com.kk.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;

/**
 * Clears all cookies. Started by the privacy screen with its progress dialog showing; the work
 * runs on the main thread's next turn, so the dialog shows until it is done.
 */
final class ClearCookiesTask implements Runnable {
    final SettingPrivacyActivity activity;

    ClearCookiesTask(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
        // Construction alone schedules the work on the main thread.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        BrowserSettings.getInstance().clearCookies();
        // Dismissed right after the call returns; the cookie removal itself may still be
        // finishing.
        this.activity.cookiesDialog.dismiss();
    }
}
