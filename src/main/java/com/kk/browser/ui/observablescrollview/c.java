package com.kk.browser.ui.observablescrollview;

/**
 * Callbacks of ObservableScrollView: a(int) gets every new scroll Y, d() the finger going down, and
 * a(d) the finger going up or the gesture being cancelled, with the direction of the last scroll.
 */
public interface c {
    void a(int scrollY);

    void d();

    void a(d scrollState);
}
