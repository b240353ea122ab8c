/*
 * Records in the activity's cacheChecked field whether cache is ticked for clearing. Unticking it
 * also unticks the activity's all-items box, while ticking leaves that box as it is.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

final class PrivacyCacheCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyCacheCheckListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.cacheChecked = true;
            return;
        }
        this.activity.cacheChecked = false;
        this.activity.allCheckBox.setChecked(false);
    }
}
