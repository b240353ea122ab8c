/*
 * Ends a swipe dismissal once the height collapse finishes. It notifies the callback with the tab,
 * then resets the view's alpha, translation and height to their values from before the swipe.
 */
package com.kk.browser.ui.components;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import android.view.ViewGroup;

final class SwipeRestoreListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener owner;
    private final ViewGroup.LayoutParams layoutParams;
    private final int startHeight;

    SwipeRestoreListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp, int startHeight) {
        this.owner = owner;
        this.layoutParams = lp;
        this.startHeight = startHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The callback runs first, while the view is still collapsed, and must be non-null here.
        this.owner.callback.onSwiped(owner.tab);
        ViewHelper.setAlpha(this.owner.view, 1.0F);
        ViewHelper.setTranslationX(this.owner.view, 0.0F);
        this.layoutParams.height = startHeight;
        this.owner.view.setLayoutParams(layoutParams);
    }
}
