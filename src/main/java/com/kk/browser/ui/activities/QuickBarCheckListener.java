/*
 * Starts or stops ClipboardService to follow the quick-bar switch, with the activity's
 * quickBarEnabled flag recording the current state. On API 11 and above, each branch acts only
 * when the flag and the switch disagree. It then writes the preference, flips the flag and toggles
 * the service. Below API 11 the switch is forced off and a toast reports that the OS version is
 * too low.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.ClipboardService;

final class QuickBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    QuickBarCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Build.VERSION.SDK_INT >= 11) {
            if (this.activity.quickBarEnabled && !buttonView.isChecked()) {
                SettingDetailActivity.setPreference("quick_bar_tools", isChecked);
                this.activity.quickBarEnabled = false;
                Intent intent = new Intent(this.activity, ClipboardService.class);
                this.activity.stopService(intent);
            } else if (!this.activity.quickBarEnabled && buttonView.isChecked()) {
                SettingDetailActivity.setPreference("quick_bar_tools", isChecked);
                this.activity.quickBarEnabled = true;
                Intent intent = new Intent(this.activity, ClipboardService.class);
                this.activity.startService(intent);
            }
        } else {
            // In this case the preference and the flag are left unwritten, and the stat below
            // still carries the isChecked value that was requested.
            buttonView.setChecked(false);
            Toast.makeText(this.activity.getApplicationContext(), R.string.os_version_low, Toast.LENGTH_SHORT).show();
        }
        BrowserStatUtil.onEvent(this.activity, "quick_bar_tools", String.valueOf(isChecked));
    }
}
