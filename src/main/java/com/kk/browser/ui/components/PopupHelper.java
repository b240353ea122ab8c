/*
 * Wraps a focusable PopupWindow around a caller-supplied content view and places it next to an
 * anchor view. The constructor reads the screen size once and configures the window. showAt
 * measures the content, picks a spot above or below the anchor, runs the optional PreShowCallback,
 * and then shows the window. The showing flag turns true in showAt and false again when
 * PopupDismissListener reports a dismissal or when showAt fails. isShowing reports that flag
 * rather than querying the window.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.kk.browser.utils.AppUtils;

public final class PopupHelper {

    private PopupWindow popupWindow;
    private Context context;
    private ViewGroup contentView;

    /**
     * Kept as a field and registered on the window in the constructor, so each dismissal resets
     * the showing flag.
     */
    PopupWindow.OnDismissListener dismissListener;

    private WindowManager windowManager;
    private PreShowCallback preShowCallback;
    private boolean showing;
    private int screenWidth;
    private int screenHeight;

    public PopupHelper(Context context, int animStyle, ViewGroup contentView) {
        dismissListener = new PopupDismissListener(this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        this.contentView = contentView;
        // The screen size is read once here, and showAt uses it for every placement. Point-based
        // getSize is used from API 13 on, and the older width and height getters before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        popupWindow = new PopupWindow(this.context);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the popup or a back press closes it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(this.contentView);

        // On older platform versions a PopupWindow needs a background drawable before outside
        // touches dismiss it; a transparent one adds no visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setAnimationStyle(animStyle);
        popupWindow.setOnDismissListener(dismissListener);
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * showing is set before any other step; if a later step throws, the exception is printed and
     * showing turns false again.
     */
    public final void showAt(View anchorView) {
        try {
            this.showing = true;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

            if (contentView.getLayoutParams() == null) {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // UNSPECIFIED lets the content report its natural size, which drives all of the
            // placement below.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentViewHeight = contentView.getMeasuredHeight();
            int contentViewWidth = contentView.getMeasuredWidth();
            // The popup goes on the side of the anchor with more room. For example, on a screen
            // 1920 pixels high, an anchor spanning 1500 to 1600 has 1500 pixels above it and 320
            // below, so the popup goes on top.
            boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;
            int x;
            // When the popup would run past the right edge, its right edge is lined up with the
            // anchor's right edge. For example, with a 1080 pixel screen, an anchor at left 900
            // that is 100 wide and content 300 wide, x = 900 - 200 = 700. x is clamped to 0 when
            // the content is wider than that space.
            if (anchorRect.left + contentViewWidth > screenWidth) {
                x = anchorRect.left - (contentViewWidth - anchorView.getWidth());
                if (x < 0) {
                    x = 0;
                }
            } else if (anchorView.getWidth() > contentViewWidth) {
                x = anchorRect.centerX() - (contentViewWidth / 2);
            } else {
                x = anchorRect.left;
            }
            // Shift the popup 6dp to the right.
            x += AppUtils.dpToPx(context, 6.0F);
            int y = 0;
            if (onTop) {//在上方显示
                // When the content is taller than the space above the anchor, it is pinned just
                // below the status bar. If the system has no status_bar_height resource, y stays
                // 0.
                if (contentViewHeight > anchorRect.top) {
                    int statusBarHeight = 0;
                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    y = statusBarHeight;
                } else {
                    // The popup's bottom edge meets the anchor's top: a 400 pixel tall popup over
                    // an anchor at top 1500 gets y = 1100.
                    y = anchorRect.top - contentViewHeight;
                }
            } else {//在下方显示
                y = anchorRect.bottom;
            }
            // Runs after every size is known and before the window appears, so the callback can
            // still change the content.
            if (preShowCallback != null) {
                preShowCallback.onPreShow();
            }
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        } catch (Exception e) {
            e.printStackTrace();
            this.showing = false;
        }
    }

    public final void setPreShowCallback(PreShowCallback callback) {
        this.preShowCallback = callback;
    }


    public final void onDismissed() {
        this.showing = false;
    }

    public final boolean isShowing() {
        return this.showing;
    }

}
