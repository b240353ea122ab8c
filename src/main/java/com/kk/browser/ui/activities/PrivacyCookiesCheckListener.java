/*
 * Records in the activity's cookiesChecked field whether cookies are ticked for clearing.
 * Unticking them also unticks the activity's all-items box, while ticking leaves that box as it
 * is.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

final class PrivacyCookiesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyCookiesCheckListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.cookiesChecked = true;
            return;
        }
        this.activity.cookiesChecked = false;
        this.activity.allCheckBox.setChecked(false);
    }
}
