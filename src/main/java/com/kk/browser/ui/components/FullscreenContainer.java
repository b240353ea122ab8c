package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-window holder of an HTML5 video shown full screen; it keeps touches from reaching the
 * page underneath.
 */
public final class FullscreenContainer extends FrameLayout {

    public FullscreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Consumes every touch, including those no child took, so none falls through to the page
     * beneath.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
