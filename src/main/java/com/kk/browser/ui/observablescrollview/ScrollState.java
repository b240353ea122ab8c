package com.kk.browser.ui.observablescrollview;

/**
 * Direction of the last scroll in a gesture: UP when the content moved up (scroll Y grew), DOWN
 * when it moved down, STOP when it did not move.
 */
public enum ScrollState {
    /**
     * STOP is also the state before the first gesture.
     */
    UP, DOWN, STOP
}
