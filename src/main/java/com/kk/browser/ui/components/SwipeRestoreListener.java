package com.kk.browser.ui.components;

import android.view.ViewGroup;

/**
 * Notifies the callback first, then restores view state and the height captured before collapsing,
 * so a reused view is back at full size.
 */
final class SwipeRestoreListener extends com.a.a.c {
    final SwipeDismissTouchListener owner;
    private final ViewGroup.LayoutParams layoutParams;
    private final int startHeight;

    SwipeRestoreListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp, int startHeight) {
        this.owner = owner;
        this.layoutParams = lp;
        this.startHeight = startHeight;
    }

    @Override
    public final void a(com.a.a.a_2 animation) {
        this.owner.callback.onSwiped(owner.tab);
        com.a.c.a_2.a(this.owner.view, 1.0F);
        com.a.c.a_2.b(this.owner.view, 0.0F);
        this.layoutParams.height = startHeight;
        this.owner.view.setLayoutParams(layoutParams);
    }
}
