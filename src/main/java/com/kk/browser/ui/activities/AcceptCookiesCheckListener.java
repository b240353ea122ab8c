/*
 * Writes the cookie-acceptance switch state through SettingDetailActivity.setPreference under
 * "accept_cookies". It then sends a stat event under the same key, with the new value as the
 * string "true" or "false".
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.utils.BrowserStatUtil;

final class AcceptCookiesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    AcceptCookiesCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDetailActivity.setPreference("accept_cookies", isChecked);
        BrowserStatUtil.onEvent(this.activity, "accept_cookies", String.valueOf(isChecked));
    }
}
