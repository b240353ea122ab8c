/*
 * Keeps one bar at a time in static fields shared with its listeners: show removes any earlier bar
 * through dismiss, adds a full-screen translucent window with the bar at its bottom, and queues
 * message 1 to close it after 5000 ms; dismiss cancels that message and removes the window.
 */
package com.kk.browser.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kk.browser.R;

/**
 * The quick bar: a floating window over any app offering a copied web address. Tapping the bar
 * opens the address in the browser; a touch elsewhere, Back or 5 s without a touch close it.
 */
public final class QuickBar {

    static Context appContext;
    static String currentUrl;
    private static WindowManager windowManager;
    private static View barView;
    private static Handler closeHandler;

    public static void show(Context context, String url) {
        // Called first so a new address replaces the bar already shown instead of adding a second
        // window over it.
        dismiss();
        appContext = context;
        currentUrl = url;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int padding = AppUtils.dpToPx(context, 12.0f);
        TextView bar = new TextView(context);
        bar.setText(url);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.setTextColor(Color.WHITE);
        // The 0xEE alpha leaves the dark grey slightly see-through.
        bar.setBackgroundColor(0xEE333333);
        bar.setSingleLine(true);
        bar.setEllipsize(TextUtils.TruncateAt.END);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setCompoundDrawablePadding(padding);
        bar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        FrameLayout root = new FrameLayout(context);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnTouchListener(new OutsideTouchListener(bar));
        root.setOnKeyListener(new BackKeyListener());
        root.setFocusableInTouchMode(true);
        // The window fills the screen so the root's touch listener gets touches around the bar;
        // TYPE_PHONE lets it float over other apps, and flags 0 leave it focusable so Back reaches
        // BackKeyListener.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSLUCENT);
        windowManager.addView(root, params);
        root.requestFocus();
        barView = root;
        // Made once and kept across bars; dismiss relies on it existing whenever barView is set.
        if (closeHandler == null) {
            closeHandler = new CloseMessageHandler();
        }
        closeHandler.sendEmptyMessageDelayed(1, 5000);
    }

    public static void dismiss() {
        if (barView != null) {
            closeHandler.removeMessages(1);
            windowManager.removeView(barView);
            barView = null;
        }
    }
}
