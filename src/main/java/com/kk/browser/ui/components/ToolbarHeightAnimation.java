/*
 * Animation that resizes the NavigationBar's content view frame by frame by writing a new height
 * into the owner's shared layout params.
 */
package com.kk.browser.ui.components;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ToolbarHeightAnimation extends Animation {
    final NavigationBar owner;
    private final float fromHeight;
    private final float toHeight;

    ToolbarHeightAnimation(NavigationBar owner, float from, float to) {
        this.owner = owner;
        this.fromHeight = from;
        this.toHeight = to;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The second value is scaled by time and added to the first: with 84 and -84 the height
        // runs 84, then 42 at half time, then 0.
        this.owner.contentHeight = (int) (this.fromHeight +
                this.toHeight * interpolatedTime);
        this.owner.contentLayoutParams.height = this.owner.contentHeight;
        this.owner.contentView.setLayoutParams(this.owner.contentLayoutParams);
    }
}
