/*
 * Finishes the default-browser screen when its close button is tapped, leaving the screen's
 * awaitingResult flag as it was.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class DefaultBrowserCloseListener implements View.OnClickListener {
    final SettingDefaultBrowserActivity activity;

    DefaultBrowserCloseListener(SettingDefaultBrowserActivity settingDefaultBrowserActivity) {
        this.activity = settingDefaultBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
