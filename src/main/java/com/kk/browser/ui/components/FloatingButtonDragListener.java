/*
 * Drags the floating button by moving the service's layout params with the finger and pushing them
 * to its WindowManager. It also keeps the shared clickAllowed flag, so FloatingButtonClickListener
 * opens the menu only for a tap. Returning false lets the view carry on with the event, which is
 * how the click can still fire.
 */
package com.kk.browser.ui.components;

import android.view.MotionEvent;
import android.view.View;

final class FloatingButtonDragListener implements View.OnTouchListener {

    final FlullScreenButtonService service;
    /**
     * The finger's raw screen position and the window's x and y at ACTION_DOWN; each move is
     * measured from these.
     */
    int downRawX;
    int downRawY;
    int startX;
    int startY;

    FloatingButtonDragListener(FlullScreenButtonService fullScreenService) {
        service = fullScreenService;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                service.clickAllowed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are down minus current, so a finger moved 20 px right sets x to startX -
                // 20. Any move clears clickAllowed until ACTION_UP checks the total distance.
                int dx = (int) (downRawX - event.getRawX());
                int dy = (int) (downRawY - event.getRawY());
                service.layoutParams.x = (dx + startX);
                service.layoutParams.y = (dy + startY);

                service.clickAllowed = false;
                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
                break;

            case MotionEvent.ACTION_UP:
                int upRawX = (int) event.getRawX();
                int upRawY = (int) event.getRawY();
                // Both axes under 10 px allow the click again. For example, a move of (5, 5)
                // counts as a tap, and one of (15, 5) does not.
                if (Math.abs(upRawX - downRawX) < 10 && Math.abs(upRawY - downRawY) < 10) {
                    service.clickAllowed = true;
                }
                break;
        }
        return false;
    }
}
