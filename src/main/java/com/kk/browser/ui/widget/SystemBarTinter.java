package com.kk.browser.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height at the top
 * of the window's decor view, shared by every tinter of the same window.
 */
public final class SystemBarTinter {
    /**
     * This tag lets a second tinter on the same window find the view instead of adding another.
     */
    private static final String TINT_TAG = "system_bar_tint";

    private final Activity activity;
    private View tintView;

    public SystemBarTinter(Activity activity) {
        this.activity = activity;
    }

    public final void init() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = decor.findViewWithTag(TINT_TAG);
        if (tintView == null) {
            int height = 0;
            // getIdentifier gives 0 when the dimension is missing; the view is then added with
            // height 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            tintView = new View(activity);
            tintView.setTag(TINT_TAG);
            tintView.setLayoutParams(params);
            decor.addView(tintView);
        }
    }

    /**
     * init must have run first, or tintView is still null.
     */
    public final void setTintColor(int colorResId) {
        tintView.setBackgroundColor(activity.getResources().getColor(colorResId));
    }
}
