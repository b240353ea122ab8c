/*
 * Shows or hides the notification-bar tools to match the switch, with the activity's
 * notificationBarEnabled flag recording the current state. Each branch fires only when the flag
 * and the switch disagree. It then writes the preference, changes the notification and flips the
 * flag once per real change. The stat is sent on every callback.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.ui.widget.SearchWidgetProvider;
import com.kk.browser.utils.BrowserStatUtil;

final class NotificationBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    NotificationBarCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.notificationBarEnabled && !buttonView.isChecked()) {
            SettingDetailActivity.setPreference("notification_bar_tools", isChecked);
            // Notification id 1 is the same one that ResetDefaultClickListener cancels.
            SearchWidgetProvider.notificationManager.cancel(1);
            this.activity.notificationBarEnabled = false;
        } else if (!this.activity.notificationBarEnabled && buttonView.isChecked()) {
            SettingDetailActivity.setPreference("notification_bar_tools", isChecked);
            SearchWidgetProvider.showNotificationBar(this.activity);
            this.activity.notificationBarEnabled = true;
        }
        BrowserStatUtil.onEvent(this.activity, "notification_bar_tools", String.valueOf(isChecked));
    }
}
