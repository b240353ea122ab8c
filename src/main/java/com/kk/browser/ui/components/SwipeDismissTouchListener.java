/*
 * Lets a view be dragged sideways and swiped away. DOWN records the start point, MOVE moves and
 * fades the view once the drag passes the touch slop, and UP either slides the view off or snaps
 * it back. On a dismissal, SwipeEndListener collapses the view's height, and then
 * SwipeRestoreListener calls SwipeCallback.onSwiped with the tab and restores the view. The view,
 * callback, tab and animDuration are package-visible because those listeners read them.
 */
package com.kk.browser.ui.components;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    long animDuration;
    View view;
    Object token;
    private float downX;
    /**
     * Current drag offset in pixels. It is reset to 0 on UP.
     */
    private float translationX;

    private VelocityTracker velocityTracker;
    /**
     * Starts at 1 rather than 0, so the width divisions below never divide by zero before layout
     * has given the view a width.
     */
    private int viewWidth = 1;
    private boolean swiping;
    SwipeCallback callback;
    CustomWebViewTab tab = null;

    public SwipeDismissTouchListener(View view, Object token, CustomWebViewTab tab, SwipeCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
        this.tab = tab;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Shifts the event's view-relative x by the current drag offset before it is forwarded to
        // the view. Drag deltas use raw screen x instead.
        event.offsetLocation(translationX, 0);

        // Width is read lazily on each touch until layout has produced a real width.
        if (viewWidth < 2) {
            viewWidth = this.view.getWidth();
        }

        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Forwarded so the view's own press and click handling can start. The listener
                // returns false for DOWN.
                view.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // UP and MOVE are ignored when no DOWN started a tracker.
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // A drag longer than a third of the width (integer division) dismisses the view.
                // With a 900 pixel view, the threshold is 300, so a 301 pixel drag in either
                // direction dismisses it and its sign picks the exit side.
                if (Math.abs(deltaX) > viewWidth / 3) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                }
                if (dismiss) {
                    // Slides the view a full width off the chosen side while fading it to
                    // transparent; SwipeEndListener then collapses its height.
                    ViewPropertyAnimator.animate(this.view).translationX(dismissRight ? viewWidth : -viewWidth).alpha(0.0F).setDuration(animDuration).setListener(new SwipeEndListener(this));
                } else {
                    ViewPropertyAnimator.animate(this.view).translationX(0.0F).alpha(1.0F).setDuration(animDuration).setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                // Once past the slop, the parent is stopped from intercepting the gesture, and the
                // view gets a cancel event so its pending press or click is dropped.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    //  cancel the current event
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    this.view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                }

                if (swiping) {
                    handled = true;
                    translationX = deltaX;
                    ViewHelper.setTranslationX(this.view, deltaX);

                    // Fades twice as fast as the drag. With a 900 pixel view, a 225 pixel drag
                    // gives 1 - 450/900 = 0.5, and at 450 pixels or more it is clamped to 0.
                    float alpha = 1 - 2 * Math.abs(deltaX) / viewWidth;
                    alpha = Math.max(0f, Math.min(1f, alpha));
                    ViewHelper.setAlpha(this.view, alpha);
                }
                break;
            }
        }
        return handled;
    }
}
