/*
 * Opens the privacy screen's confirm dialog and keeps it in the activity's dialog field, where the
 * confirm and cancel listeners later find it to dismiss it.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;
import com.kk.browser.utils.DialogUtils;

/**
 * The clear button: asks first; the dialog's OK clears what is ticked.
 */
final class PrivacyClearButtonListener implements View.OnClickListener {
    final SettingPrivacyActivity activity;

    PrivacyClearButtonListener(SettingPrivacyActivity settingPrivacyActivity) {
        this.activity = settingPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each tap replaces the stored dialog.
        this.activity.dialog = DialogUtils.showConfirmDialog(this.activity, R.string.delete,
                this.activity.confirmClickListener, true);
    }
}
