/*
 * Tracks the direction of the latest scroll change and resets it to STOP when a finger goes down.
 * When the finger lifts or the gesture is cancelled, that state goes to the callbacks. Every
 * scroll change is also forwarded with its new Y. Callbacks are optional; with none set, the view
 * acts as a plain ScrollView.
 */
package com.kk.browser.ui.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and the finger going down and up to the callbacks
 * set with setScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {
    private ObservableScrollViewCallbacks callbacks;
    /**
     * Y of the previous scroll change, used to tell the direction; it starts at 0.
     */
    private int prevScrollY;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The current scroll Y.
     */
    public final int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Equal Y keeps the last direction. Going from 200 to 260 sets UP; going from 260 to 240
        // sets DOWN.
        if (t > prevScrollY) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
        if (callbacks != null) {
            callbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event reaches this view here even when a child takes the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollState = ScrollState.STOP;
            if (callbacks != null) {
                callbacks.onDownMotionEvent();
            }
        }
        // Interception is left to ScrollView; the down event is only observed here.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the end of a gesture is reported here. The event still goes on to ScrollView, so
        // scrolling works as usual.
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (callbacks != null) {
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }
}
