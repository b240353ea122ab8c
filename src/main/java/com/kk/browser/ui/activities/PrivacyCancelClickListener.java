package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Cancel action: closes the shared dialog and clears nothing.
 */
final class PrivacyCancelClickListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyCancelClickListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        // dialog is the field the clear button set; it must be non-null here.
        this.activity.dialog.dismiss();
    }
}
