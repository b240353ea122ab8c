package com.kk.browser.ui.components;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Runs after the slide-out animation ends. It animates the swiped view's layout height from its
 * current value down to 1 over animDuration, and both listeners on that animator share the same
 * LayoutParams instance.
 */
final class SwipeEndListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener owner;

    SwipeEndListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final ViewGroup.LayoutParams lp = owner.view.getLayoutParams();
        final int origHeight = owner.view.getHeight();

        // Collapse the view's height, then notify the callback and restore it.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{origHeight, 1}).setDuration(owner.animDuration);
        // SwipeRestoreListener needs the original height so it can put it back after the callback
        // has run.
        animator.addListener(new SwipeRestoreListener(owner, lp, origHeight));
        animator.addUpdateListener(new SwipeHeightUpdateListener(owner, lp));
        animator.start();
    }
}
