package com.kk.browser.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Buttons of the site list screen: complete opens the form for adding a site by hand, back
 * leaves with the result, reconnect loads the list again.
 */
final class LauncherAddClickListener implements View.OnClickListener
{
    final LauncherAddActivity activity;

    LauncherAddClickListener(final LauncherAddActivity launcherAddActivity) {
        this.activity = launcherAddActivity;
    }

    @Override
    public final void onClick(final View view) {
        // Views are matched by identity, not by id; a view that is none of the three does nothing.
        if (this.activity.completeLayout == view) {
            // The form's result comes back to onActivityResult under request code 6.
            this.activity.startActivityForResult(new Intent(this.activity, LauncherAddMoreActivity.class), 6);
        }
        else if (this.activity.backLayout == view) {
            this.activity.finishWithResult();
        }
        else if (this.activity.reconnectLayout == view) {
            this.activity.loadFeed();
        }
    }
}
