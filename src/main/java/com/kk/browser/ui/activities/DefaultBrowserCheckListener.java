/*
 * Keeps the default-browser switch in step with the activity's isDefaultBrowserSet flag. Each
 * branch compares that flag with the switch's current state, so a callback that changes nothing
 * only sends a stat. Unchecking while the flag is set clears this package's preferred activities.
 * Checking while it is unset opens the default-browser screen and turns the switch back off.
 */
package com.kk.browser.ui.activities;

import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.kk.browser.R;
import com.kk.browser.utils.BrowserStatUtil;

final class DefaultBrowserCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    DefaultBrowserCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.isDefaultBrowserSet && !buttonView.isChecked()) {
            // Unchecking drops this app's preferred-activity association
            PackageManager pm = this.activity.getPackageManager();
            pm.clearPackagePreferredActivities(this.activity.getPackageName());
            SettingDetailActivity.clearDefaultBrowserFlag(this.activity);
        } else if (!this.activity.isDefaultBrowserSet && buttonView.isChecked()) {
            SettingDefaultBrowserActivity.start(this.activity);
            this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            // setChecked(false) re-enters this method; with the flag false and the switch off,
            // neither branch matches, so the nested call only sends a stat.
            buttonView.setChecked(false);
            SettingDetailActivity.clearDefaultBrowserFlag(this.activity);
        }
        // The stat records the flag as it stands after the branch ran, not the isChecked argument.
        BrowserStatUtil.onEvent(this.activity, "isDefaultBrowser", String.valueOf(this.activity.isDefaultBrowserSet));
    }
}
