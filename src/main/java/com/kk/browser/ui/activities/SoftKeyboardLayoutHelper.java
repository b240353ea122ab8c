/*
 * Adjusts the browser's content height around the soft keyboard. attach builds a helper that keeps
 * the first child of the content frame and its layout params, and registers a global layout
 * listener on that view. adjustLayout compares the visible window height with the last height
 * seen. When it changes, the method shrinks or restores the content height, hides or shows the
 * bottom bar, and sets the center layout's bottom margin.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kk.browser.R;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.AppUtils;

public final class SoftKeyboardLayoutHelper
{
    /**
     * The activity this helper was attached to; it reads resources and rotation from it.
     */
    final Activity activity;
    FrameLayout.LayoutParams contentParams;
    View contentView;
    /**
     * Starts at zero, so the first adjustLayout call takes the resize branch unless the visible
     * height is also zero.
     */
    int lastVisibleHeight;
    
    private SoftKeyboardLayoutHelper(final Activity activity) {
        this.activity = activity;
        // setContentView must already have run, because the content frame needs a child here.
        this.contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        this.contentParams = (FrameLayout.LayoutParams)this.contentView.getLayoutParams();
    }
    
    public static void attach(final Activity activity) {
        new SoftKeyboardLayoutHelper(activity);
    }
    
    // Resizes the content when the soft keyboard shows or hides and keeps the center layout above the bottom bar.
    static void adjustLayout(final SoftKeyboardLayoutHelper helper) {
        final Rect rect = new Rect();
        helper.contentView.getWindowVisibleDisplayFrame(rect);
        final int visibleHeight = rect.bottom - rect.top;
        final int rotation = helper.activity.getWindowManager().getDefaultDisplay().getRotation();
        final FrameLayout centerLayout = (FrameLayout)helper.contentView.findViewById(R.id.center_Layout_brow);
        final LinearLayout bottomBar = (LinearLayout)helper.contentView.findViewById(R.id.bottom_bar);
        if (visibleHeight != helper.lastVisibleHeight) {
            int rootHeight;
            // Rotations 0 and 2 use the longer root side as the height and the other rotations use
            // the shorter one, so rootHeight follows the orientation.
            if (rotation != 0 && rotation != 2) {
                rootHeight = Math.min(helper.contentView.getRootView().getWidth(), helper.contentView.getRootView().getHeight());
            }
            else {
                rootHeight = Math.max(helper.contentView.getRootView().getWidth(), helper.contentView.getRootView().getHeight());
            }
            final int keyboardHeight = rootHeight - visibleHeight;
            // A hidden area larger than a quarter of the root height counts as a keyboard. With
            // rootHeight 1920 and visibleHeight 1000, the hidden 920 exceeds 480, so the content
            // height becomes 1000. With visibleHeight 1850, the hidden 70 does not, and the full
            // height is restored.
            if (keyboardHeight > rootHeight / 4) {
                helper.contentParams.height = rootHeight - keyboardHeight;
                if (!TabManager.getInstance().isHomePage()) {
                    bottomBar.setVisibility(View.GONE);
                }
            }
            else {
                final FrameLayout.LayoutParams params = helper.contentParams;
                final int identifier = helper.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // An identifier of 0 means no status bar dimension was found, so nothing is
                // subtracted.
                params.height = rootHeight - (identifier > 0 ? helper.activity.getResources().getDimensionPixelSize(identifier) : 0);
                // The bar comes back only in rotation 0 or 2 outside full screen; other rotations
                // keep the visibility it already had.
                if ((rotation == 0 || rotation == 2) && !BrowserSettings.getInstance().isFullScreen()) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
            helper.contentView.requestLayout();
            helper.lastVisibleHeight = visibleHeight;
        // This runs when the visible height changes, so the center layout's 50dp bottom margin
        // follows the bar's visibility; on every pass it would ask for the next layout forever.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final int bottomMargin = AppUtils.dpToPx(helper.activity, 50.0f);
        params.gravity = 51;
        if (bottomBar.getVisibility() == View.VISIBLE) {
            params.setMargins(0, 0, 0, bottomMargin);
            centerLayout.setLayoutParams(params);
        }
        else {
            params.setMargins(0, 0, 0, 0);
            centerLayout.setLayoutParams(params);
        }
        }
    }
}
