package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Cancel path: clears the awaiting-result flag before cancelling the default-browser setting.
 */
final class DefaultBrowserCancelListener implements View.OnClickListener {
    final SettingDefaultBrowserActivity activity;

    DefaultBrowserCancelListener(SettingDefaultBrowserActivity settingDefaultBrowserActivity) {
        this.activity = settingDefaultBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.awaitingResult = false;
        this.activity.cancelDefaultBrowserSetting();
    }
}
