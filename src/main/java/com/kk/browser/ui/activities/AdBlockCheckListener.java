/*
 * Handles the ad-block switch by always writing the preference first and sending the stat event
 * last. Between them, turning the switch off, or turning it on while the activity's
 * adBlockDisabled flag is false, calls markAdBlockDisabled. Turning it on while that flag is true
 * shows a setting snackbar instead, whose action opens the ad-marking screen.
 */
package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

import com.kk.browser.R;
import com.kk.browser.ui.snackbar.Snackbar;
import com.kk.browser.ui.snackbar.SnackbarType;
import com.kk.browser.utils.BrowserStatUtil;

final class AdBlockCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDetailActivity activity;

    AdBlockCheckListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDetailActivity.setPreference("ad_block", isChecked);
        if (!isChecked || !this.activity.adBlockDisabled) {
            SettingDetailActivity.markAdBlockDisabled(this.activity);
        } else if (this.activity.adBlockDisabled) {
            // The snackbar's action listener is given this instance so that, when tapped, it can
            // reach the activity through it.
            new Snackbar(this.activity, SnackbarType.SETTING, this.activity.getResources().getString(R.string.tips_ad_block), this.activity.getResources().getString(R.string.set), new AdBlockTipClickListener(this)).show();
        }
        BrowserStatUtil.onEvent(this.activity, "ad_block", String.valueOf(isChecked));
    }
}
