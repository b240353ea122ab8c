package com.kk.browser.ui.components;

import android.view.ViewGroup;

/**
 * Writes each animated height into the layout params; setLayoutParams is what triggers relayout.
 */
final class SwipeHeightUpdateListener implements com.a.a.at {
    final SwipeDismissTouchListener owner;
    private final ViewGroup.LayoutParams layoutParams;

    SwipeHeightUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp) {
        this.owner = owner;
        this.layoutParams = lp;
    }

    @Override
    public final void a(com.a.a.am animator) {
        layoutParams.height = (Integer) animator.f();
        owner.view.setLayoutParams(layoutParams);
    }
}
