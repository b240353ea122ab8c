/*
 * Maps the user-agent menu choices to values passed to SettingDetailActivity.setUserAgent under
 * "user_agent": default to 0, desktop to 1 and mobile to 2.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.listener.UserAgentMenuListener;

final class UserAgentChoiceListener implements UserAgentMenuListener {
    final SettingDetailActivity activity;

    UserAgentChoiceListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void selectUserAgentDefault() {
        this.activity.setUserAgent("user_agent", 0);
    }

    @Override
    public final void selectUserAgentDesktop() {
        this.activity.setUserAgent("user_agent", 1);
    }

    @Override
    public final void selectUserAgentMobile() {
        this.activity.setUserAgent("user_agent", 2);
    }
}
