package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Another app is the default: opens the app-details screen of the package given at construction,
 * where its defaults can be cleared. Before launching, it marks the activity as awaiting a result.
 */
final class DefaultBrowserSetListener implements View.OnClickListener {
    final SettingDefaultBrowserActivity activity;
    private final String packageName;

    DefaultBrowserSetListener(SettingDefaultBrowserActivity settingDefaultBrowserActivity,
            String packageName) {
        this.activity = settingDefaultBrowserActivity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        this.activity.awaitingResult = true;
        SettingDefaultBrowserActivity.openAppDetails(this.activity, this.packageName);
    }
}
