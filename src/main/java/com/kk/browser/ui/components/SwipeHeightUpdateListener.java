package com.kk.browser.ui.components;

import com.nineoldandroids.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies each animated height value from the collapse animator to the swiped view. It writes into
 * the shared LayoutParams and sets them again on each frame, so the view is laid out at the new
 * height.
 */
final class SwipeHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener owner;
    private final ViewGroup.LayoutParams layoutParams;

    SwipeHeightUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp) {
        this.owner = owner;
        this.layoutParams = lp;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        layoutParams.height = (Integer) animator.getAnimatedValue();
        owner.view.setLayoutParams(layoutParams);
    }
}
