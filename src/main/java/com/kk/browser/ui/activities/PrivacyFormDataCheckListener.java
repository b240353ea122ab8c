/*
 * Records in the activity's formDataChecked field whether form data is ticked for clearing.
 * Unticking it also unticks the activity's all-items box, while ticking leaves that box as it is.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

final class PrivacyFormDataCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyFormDataCheckListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.formDataChecked = true;
            return;
        }
        this.activity.formDataChecked = false;
        this.activity.allCheckBox.setChecked(false);
    }
}
