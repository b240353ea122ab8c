/*
 * Receives the tab whose view was swiped away, once the collapse animation has ended.
 */
package com.kk.browser.ui.components;

public interface SwipeCallback {
    public void onSwiped(CustomWebViewTab tab);
}
