/*
 * On confirmation, dismisses the dialog held in the activity's dialog field and then starts cookie
 * clearing. That field must hold the open dialog when the click arrives.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class PrivacyClearCookiesListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyClearCookiesListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
        SettingPrivacyActivity.startClearCookies(this.activity);
    }
}
