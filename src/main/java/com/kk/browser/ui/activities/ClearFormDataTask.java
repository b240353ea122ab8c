package com.kk.browser.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebViewDatabase;

/**
 * Clears the form data the WebView keeps. Started by the privacy screen with its progress dialog
 * showing; the work runs on the main thread's next turn, so the dialog shows until it is done.
 */
final class ClearFormDataTask implements Runnable {
    final SettingPrivacyActivity activity;

    ClearFormDataTask(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
        // Construction alone schedules the work; the clear runs on the main thread before the
        // dialog closes.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        WebViewDatabase.getInstance(this.activity).clearFormData();
        this.activity.formDataDialog.dismiss();
    }
}
