/*
 * Holds one static helper; the private constructor keeps the class from being instantiated.
 */
package com.kk.browser.ui.observablescrollview;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scroll view helpers.
 */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    /**
     * Runs the runnable once, after the view's next layout.
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before the runnable runs, so later layouts do not
                // run it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
