package com.kk.browser.ui.components;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kk.browser.R;
import com.kk.browser.utils.AppUtils;

/**
 * The floating full-screen button, shown while the browser is in full screen: a tap brings the
 * menu back, a drag moves the button. The window sits at the bottom right, so its x and y count
 * from that corner.
 */
public class FlullScreenButtonService extends Service {
    boolean clickAllowed = true;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View floatingView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_PHONE draws over other apps, which needs the overlay permission. FLAG_NOT_FOCUSABLE
        // lets key input go on to the window below.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // With bottom-right gravity, these are offsets from the right and bottom edges: 16dp in
        // from the right and 80dp up from the bottom.
        layoutParams.x = AppUtils.dpToPx(this, 16.0f);
        layoutParams.y = AppUtils.dpToPx(this, 80.0f);
        ImageView button = new ImageView(this);
        button.setImageResource(R.drawable.setting_fullscreen_y);
        button.setOnClickListener(new FloatingButtonClickListener(this));
        button.setOnTouchListener(new FloatingButtonDragListener(this));
        floatingView = button;
        windowManager.addView(floatingView, layoutParams);
    }

    @Override
    public void onDestroy() {
        // The button was added to the window manager in onCreate, so it has to be removed before
        // the service ends.
        windowManager.removeView(floatingView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, and refuses binding.
        return null;
    }
}
