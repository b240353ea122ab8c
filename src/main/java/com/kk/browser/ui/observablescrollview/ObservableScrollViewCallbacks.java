package com.kk.browser.ui.observablescrollview;

/**
 * Callbacks of ObservableScrollView: onScrollChanged gets every new scroll Y, onDownMotionEvent the
 * finger going down, and onUpOrCancelMotionEvent the finger going up or the gesture being
 * cancelled, with the direction of the last scroll.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY);

    void onDownMotionEvent();

    /**
     * Gets STOP when the finger went down and came up without any scroll.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
