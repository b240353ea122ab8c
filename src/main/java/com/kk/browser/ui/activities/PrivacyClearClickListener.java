package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Confirm action: dismisses the shared dialog first, then clears cookies.
 */
final class PrivacyClearClickListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyClearClickListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
        SettingPrivacyActivity.startClearCookies(this.activity);
    }
}
