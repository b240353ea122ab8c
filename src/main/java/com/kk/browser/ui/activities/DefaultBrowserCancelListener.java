package com.kk.browser.ui.activities;

import android.view.View;

/**
 * No default is set: clears the awaiting-result flag and opens the browser chooser, where this app
 * can be made the default.
 */
final class DefaultBrowserCancelListener implements View.OnClickListener {
    final SettingDefaultBrowserActivity activity;

    DefaultBrowserCancelListener(SettingDefaultBrowserActivity settingDefaultBrowserActivity) {
        this.activity = settingDefaultBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.awaitingResult = false;
        SettingDefaultBrowserActivity.openBrowserChooser(this.activity);
    }
}
