/*
 * Records in the activity's historyChecked field whether history is ticked for clearing. Unticking
 * it also unticks the activity's all-items box, while ticking leaves that box as it is.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

final class PrivacyHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyHistoryCheckListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.historyChecked = true;
            return;
        }
        this.activity.historyChecked = false;
        this.activity.allCheckBox.setChecked(false);
    }
}
