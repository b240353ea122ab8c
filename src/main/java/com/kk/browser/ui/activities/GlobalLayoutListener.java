/*
 * Forwards every global layout pass of the observed view tree to
 * SoftKeyboardLayoutHelper.adjustLayout for the helper given at construction, so it runs again on
 * each relayout.
 */
package com.kk.browser.ui.activities;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardLayoutHelper helper;

    GlobalLayoutListener(SoftKeyboardLayoutHelper softKeyboardLayoutHelper) {
        this.helper = softKeyboardLayoutHelper;
    }

    @Override
    public final void onGlobalLayout() {
        SoftKeyboardLayoutHelper.adjustLayout(this.helper);
    }
}
