/*
 * Clears the popup's showing flag whenever the navigation popup is dismissed, so a later hide call
 * does not dismiss it again.
 */
package com.kk.browser.ui.activities;

import android.widget.PopupWindow;

final class NavPopupDismissListener implements PopupWindow.OnDismissListener
{
    final NavTabPopup owner;
    
    NavPopupDismissListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onDismiss() {
        this.owner.showing = false;
    }
}
