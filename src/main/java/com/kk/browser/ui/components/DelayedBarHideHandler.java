/*
 * Carries out the delayed top-bar hide that NavigationBar.scheduleAutoHide posts as message code
 * 1.
 */
package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;

final class DelayedBarHideHandler extends Handler {
    final NavigationBar owner;

    DelayedBarHideHandler(NavigationBar owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other message code is ignored, and the bar stays up while the home page is shown.
        if (!this.owner.tabController.isHomePage() && msg.what == 1) {
            this.owner.setTopBarVisible(false);
        }
    }
}
