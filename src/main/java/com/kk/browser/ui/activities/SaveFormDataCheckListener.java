/*
 * Saves the form-data switch under "save_formdata" and sends a stat event with the new value as
 * the string "true" or "false".
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.utils.BrowserStatUtil;

final class SaveFormDataCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    SaveFormDataCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDetailActivity.setPreference("save_formdata", isChecked);
        BrowserStatUtil.onEvent(this.activity, "save_formdata", String.valueOf(isChecked));
    }
}
