package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Closes the main activity's update prompt without acting on it.
 */
final class BrowserMainDismissClickListener implements View.OnClickListener {
    final BrowserMainActivity activity;

    BrowserMainDismissClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With no prompt built the click does nothing; unlike OK, the update state is not re-read.
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
        }
    }
}
