package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Opens the default-browser settings for the package given at construction. Before launching, it
 * marks the activity as awaiting a result.
 */
final class DefaultBrowserSetListener implements View.OnClickListener {
    final SettingDefaultBrowserActivity activity;
    private final String packageName;

    DefaultBrowserSetListener(SettingDefaultBrowserActivity settingDefaultBrowserActivity,
            String str) {
        this.activity = settingDefaultBrowserActivity;
        this.packageName = str;
    }

    @Override
    public final void onClick(View view) {
        this.activity.awaitingResult = true;
        this.activity.launchDefaultBrowserSettings(this.packageName);
    }
}
