package com.kk.browser.ui.components;

import android.view.ViewGroup;

/**
 * Runs when the slide-out ends; captures layout params and original height so the restore step can
 * put the height back.
 */
final class SwipeEndListener extends com.a.a.c {
    final SwipeDismissTouchListener owner;

    SwipeEndListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.a.a.a_2 animation) {
        final ViewGroup.LayoutParams lp = owner.view.getLayoutParams();
        final int origHeight = owner.view.getHeight();

        // Collapse the view's height, then notify the callback and restore it.
        com.a.a.am animator = com.a.a.am.b(new int[]{origHeight, 1}).b(owner.animDuration);
        animator.a(new SwipeRestoreListener(owner, lp, origHeight));
        animator.a(new SwipeHeightUpdateListener(owner, lp));
        animator.a();
    }
}
