/*
 * Click handler for the back row of the download list: a click finishes the given activity, which
 * closes the screen.
 */
package com.kk.browser.download.provider;

import android.app.Activity;
import android.view.View;

/**
 * The back row: closes the download list.
 */
final class BackClickListener implements View.OnClickListener
{
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
