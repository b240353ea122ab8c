/*
 * Handles message 1 by putting the chrome client's full-screen custom view into immersive mode
 * with the navigation bar hidden. Other messages, or a null custom view, are ignored.
 */
package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UiVisibilityHandler extends Handler {
    UiVisibilityHandler(BrowserChromeClient owner) {
        this.owner = owner;
    }

    final BrowserChromeClient owner;

    @Override
    public final void handleMessage(Message message) {
        if(message.what == 1 && owner.customView != null) {
            owner.customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

}
