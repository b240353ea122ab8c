/*
 * Saves the incognito switch under the "incognito" preference, then sends a stat event under that
 * key with the new value as "true" or "false".
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.utils.BrowserStatUtil;

final class IncognitoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    IncognitoCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDetailActivity.setPreference("incognito", isChecked);
        BrowserStatUtil.onEvent(this.activity, "incognito", String.valueOf(isChecked));
    }
}
