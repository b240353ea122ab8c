package com.kk.browser.ui.components;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating button window, and clears clickAllowed while it moves so a drag does not open
 * the menu.
 */
final class FloatingButtonDragListener implements View.OnTouchListener {

    final FlullScreenButtonService service;
    int downRawX;
    int downRawY;
    int startX;
    int startY;

    FloatingButtonDragListener(FlullScreenButtonService fullScreenService) {
        service = fullScreenService;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) motionevent.getRawX();
                downRawY = (int) motionevent.getRawY();
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                service.clickAllowed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset runs against the finger. A 30 px move right gives x = startX - 30.
                int dx = (int) (downRawX - motionevent.getRawX());
                int dy = (int) (downRawY - motionevent.getRawY());
                service.layoutParams.x = (dx + startX);
                service.layoutParams.y = (dy + startY);

                service.clickAllowed = false;
                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
                break;

            case MotionEvent.ACTION_UP:
                int mx = (int) motionevent.getRawX();
                int my = (int) motionevent.getRawY();
                // Both axes under 10 px allow the click again. For example, a move of (5, 5)
                // counts as a tap, and one of (15, 5) does not.
                if (Math.abs(mx - downRawX) < 10 && Math.abs(my - downRawY) < 10) {
                    service.clickAllowed = true;
                }
                break;
        }
        return false;
    }
}
