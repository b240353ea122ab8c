/*
 * Resumes every tab through TabManager whenever any shared preference this listener is registered
 * on changes. The changed key and the preferences object are both ignored.
 */
package com.kk.browser.ui.activities;

import android.content.SharedPreferences;

import com.kk.browser.ui.components.TabManager;

final class PrivacyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingPrivacyActivity activity;

    PrivacyPreferenceListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        TabManager.getInstance().resumeAllTabs();
    }
}
