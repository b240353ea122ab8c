package com.kk.browser.ui.activities;

import android.view.ViewTreeObserver;

/**
 * Re-adjusts the content for the soft keyboard after every global layout pass.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardLayoutHelper activity;

    GlobalLayoutListener(SoftKeyboardLayoutHelper softKeyboardLayoutHelper) {
        this.activity = softKeyboardLayoutHelper;
    }

    @Override
    public final void onGlobalLayout() {
        SoftKeyboardLayoutHelper.adjustLayout(this.activity);
    }
}
