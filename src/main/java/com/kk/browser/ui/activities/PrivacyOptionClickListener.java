/*
 * Routes taps on the privacy screen's rows by view id, so one listener can serve all of them.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

/**
 * An option row ticks or unticks its own box; the back row closes the screen.
 */
final class PrivacyOptionClickListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyOptionClickListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                // toggle goes through setChecked, so whatever checked-change listener the box has
                // runs just as if the box itself were tapped.
                this.activity.historyCheckBox.toggle();
                break;
            case R.id.clear_form_data:
                this.activity.formDataCheckBox.toggle();
                break;
            case R.id.clear_cookies:
                this.activity.cookiesCheckBox.toggle();
                break;
            case R.id.clear_cache:
                this.activity.cacheCheckBox.toggle();
                break;
            case R.id.clear_all:
                this.activity.allCheckBox.toggle();
                break;
            case R.id.btn_back:
                this.activity.finish();
                break;
            // Any other id is ignored, so attaching this listener to another view has no effect.
            default:
                break;
        }
    }
}
