/*
 * Saves the remember-passwords switch under "remember_passwords" and sends a stat event with the
 * new value. Nothing else reacts to the change here.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.utils.BrowserStatUtil;

final class RememberPasswordsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    RememberPasswordsCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDetailActivity.setPreference("remember_passwords", isChecked);
        BrowserStatUtil.onEvent(this.activity, "remember_passwords", String.valueOf(isChecked));
    }
}
