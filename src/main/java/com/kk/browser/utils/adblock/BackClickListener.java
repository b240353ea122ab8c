/*
 * Closes the activity it was built with when the view it listens on is clicked, returning from the
 * ad-block rules screen.
 */
package com.kk.browser.utils.adblock;

import android.view.View;

/**
 * Closes the ad-block rules screen.
 */
final class BackClickListener implements View.OnClickListener {
    final MarkingAdActivity activity;

    BackClickListener(MarkingAdActivity markingAdActivity) {
        this.activity = markingAdActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
