package com.kk.browser.ui.activities;

import android.view.View;

/**
 * OK of the update prompt shown during deferred start-up: closes the prompt and asks the settings
 * store for the update it reports as available.
 */
final class BrowserMainUpdateClickListener implements View.OnClickListener {
    final BrowserMainActivity activity;

    BrowserMainUpdateClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
        }
        // This only re-reads update_available into the cached flag after closing; nothing is
        // fetched here.
        BrowserSettings.getInstance().checkForUpdate();
    }
}
