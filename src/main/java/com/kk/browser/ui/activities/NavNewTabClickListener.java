/*
 * Asks for a new tab from the navigation popup, or warns when the tab limit is reached.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;
import com.kk.browser.utils.DialogUtils;

final class NavNewTabClickListener implements View.OnClickListener
{
    final NavTabPopup owner;
    
    NavNewTabClickListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onClick(final View view) {
        // The warning appears at 7 or more tabs, the same bound that disables the button in
        // NavTabPopup.show. The popup stays open while the warning shows.
        if (this.owner.tabs.size() > 6) {
            DialogUtils.showMessageDialog(this.owner.context, R.string.max_tabs_warning);
        }
        else {
            this.owner.tabListener.onAction(100, 101);
            this.owner.popupWindow.dismiss();
        }
    }
}
