/*
 * Runs when the user confirms the clear dialog: it reads the tick flags the activity keeps and
 * starts a clear for each ticked item, or one clear for everything.
 */
package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Confirm action of the clear button's dialog: dismisses it, then clears everything when "clear
 * all" is ticked, otherwise each ticked item.
 */
final class PrivacyConfirmClickListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyConfirmClickListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
        // With clear all ticked, the single boxes' flags are ignored.
        if (this.activity.allChecked) {
            SettingPrivacyActivity.startClearAll(this.activity);
            return;
        }
        // Otherwise each flag is checked on its own, so any mix of items, or none, may start.
        if (this.activity.historyChecked) {
            SettingPrivacyActivity.startClearHistory(this.activity);
        }
        if (this.activity.formDataChecked) {
            SettingPrivacyActivity.startClearFormData(this.activity);
        }
        if (this.activity.cookiesChecked) {
            SettingPrivacyActivity.startClearCookies(this.activity);
        }
        if (this.activity.cacheChecked) {
            SettingPrivacyActivity.startClearCache(this.activity);
        }
    }
}
