/*
 * On confirmation, dismisses the dialog held in the activity's dialog field and then starts
 * form-data clearing. That field must hold the open dialog when the click arrives.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class PrivacyClearFormDataListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyClearFormDataListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
        SettingPrivacyActivity.startClearFormData(this.activity);
    }
}
