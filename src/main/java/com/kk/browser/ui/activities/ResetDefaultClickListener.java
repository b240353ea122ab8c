/*
 * Restores default settings once the reset dialog is confirmed, then restarts the app. It resets
 * BrowserSettings and the browser database, sets each switch to its default and clears the
 * preferred browser. It also turns off the notification bar and writes the quick-bar,
 * image-loading and search-engine defaults. Finally it clears launch state so that the next start
 * counts as a first launch.
 */
package com.kk.browser.ui.activities;

import android.os.Build;
import android.view.View;

import com.kk.browser.providers.BrowserDatabase;
import com.kk.browser.ui.widget.SearchWidgetProvider;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.AppInitializer;

final class ResetDefaultClickListener implements View.OnClickListener {
    final SettingDetailActivity activity;

    ResetDefaultClickListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.resetToDefaults();
        // setChecked fires a switch's attached change listener whenever the state actually
        // changes.
        this.activity.formDataSwitch.setChecked(true);
        this.activity.passwordsSwitch.setChecked(true);
        this.activity.cookiesSwitch.setChecked(true);
        this.activity.adBlockSwitch.setChecked(false);
        this.activity.incognitoSwitch.setChecked(false);
        BrowserDatabase.reset();
        this.activity.clearPreferredBrowser();
        // Notification 1 is cancelled only if it was shown, but the flag and the preference are
        // written as false either way.
        if (this.activity.notificationBarEnabled) {
            SearchWidgetProvider.notificationManager.cancel(1);
        }
        this.activity.notificationBarEnabled = false;
        SettingDetailActivity.setPreference("notification_bar_tools", this.activity.notificationBarEnabled);
        // The quick bar defaults to on only at API 11 or higher; only the flag is set here, and
        // ClipboardService is neither started nor stopped.
        if (Build.VERSION.SDK_INT >= 11) {
            this.activity.quickBarEnabled = true;
        } else {
            this.activity.quickBarEnabled = false;
        }
        SettingDetailActivity.setPreference("load_images", false);
        SettingDetailActivity.setPreference("quick_bar_tools", this.activity.quickBarEnabled);
        AppConfig.setSearchEngineType(this.activity, "baidu");
        AppConfig.setHomePageVersion(this.activity, "20150120");
        AppInitializer.clearState(this.activity);
        AppInitializer.setFirstLaunch(this.activity, true);
        // The restart comes last, so every preference above is already written when the app
        // reloads.
        BrowserMainActivity.getInstance().restartApp();
    }
}
