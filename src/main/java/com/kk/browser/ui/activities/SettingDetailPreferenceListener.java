/*
 * Resumes every tab through TabManager on any change to the shared preferences this listener is
 * registered on. It does not check which key changed.
 */
package com.kk.browser.ui.activities;

import android.content.SharedPreferences;

import com.kk.browser.ui.components.TabManager;

final class SettingDetailPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingDetailActivity activity;

    SettingDetailPreferenceListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        TabManager.getInstance().resumeAllTabs();
    }
}
