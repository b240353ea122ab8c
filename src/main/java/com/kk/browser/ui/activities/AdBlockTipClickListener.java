/*
 * Opens the ad-marking activity when the ad-block snackbar action is tapped, using the activity
 * held by the owning AdBlockCheckListener rather than a reference of its own.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.view.View;

import com.kk.browser.utils.adblock.MarkingAdActivity;

final class AdBlockTipClickListener implements View.OnClickListener {
    final AdBlockCheckListener owner;

    AdBlockTipClickListener(AdBlockCheckListener adBlockCheckListener) {
        this.owner = adBlockCheckListener;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, MarkingAdActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
