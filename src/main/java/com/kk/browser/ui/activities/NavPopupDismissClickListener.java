/*
 * Closes the navigation popup on a tap; NavTabPopup attaches it to its main layout.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class NavPopupDismissClickListener implements View.OnClickListener
{
    final NavTabPopup owner;
    
    NavPopupDismissClickListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onClick(final View view) {
        this.owner.popupWindow.dismiss();
    }
}
