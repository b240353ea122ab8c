/*
 * Listener for the fly-to-tab animation. The flying image is shown when the animation starts. At
 * the end it is hidden, a 500 ms pop plays on TabManager.tabIcon and the activity's bottom bar is
 * refreshed.
 */
package com.kk.browser.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

final class ScaleAnimationEndListener implements Animation.AnimationListener {
    ScaleAnimationEndListener(TabManager tabManager,View view) {
        this.tabManager = tabManager;
        this.view = view;
    }

    final TabManager tabManager;
    private final View view;


    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        // Pivot type 1 is relative to the view itself, so the icon grows from nothing to 1.4 times
        // its size around its centre.
        Animation scale = new ScaleAnimation(0.0F, 1.4F, 0.0F, 1.4F, 1, 0.5F, 1, 0.5F);
        scale.setInterpolator(new LinearInterpolator());
        scale.setRepeatCount(0); //重复次数
        scale.setFillAfter(true); //如果不加，移动后会跳回原来位置
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scale);
        animationSet.setDuration(500L);
        tabManager.tabIcon.startAnimation(animationSet);
        tabManager.activity.refreshBottomBar();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The image is added before the animation runs, and this keeps it visible for the whole
        // flight.
        this.view.setVisibility(View.VISIBLE);
    }
}
