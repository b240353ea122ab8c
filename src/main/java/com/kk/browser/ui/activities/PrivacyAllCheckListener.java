package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

/**
 * Tracks the "clear all" box and lets applyAllChecked carry its state to the single boxes.
 */
final class PrivacyAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyAllCheckListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The confirm listener reads allChecked, not the box, so the flag must follow every
        // change.
        this.activity.allChecked = isChecked;
        SettingPrivacyActivity.applyAllChecked(this.activity, isChecked);
    }
}
