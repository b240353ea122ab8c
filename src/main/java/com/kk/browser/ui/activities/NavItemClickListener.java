/*
 * Switches to a tab chosen in the navigation popup and then closes the popup.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.utils.DebugLog;

final class NavItemClickListener implements View.OnClickListener
{
    final NavTabPopup owner;
    
    NavItemClickListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onClick(final View view) {
        // Each row's tag is its index, set in NavTabPopup.populateTabs. The action value is offset
        // by 3, so row 0 sends 3. The popup is dismissed even when no listener is set.
        final int position = (Integer)view.getTag();
        DebugLog.debug("navItemViewOnClick id=" + position);
        if (this.owner.tabListener != null) {
            this.owner.tabListener.onAction(102, position + 3);
        }
        this.owner.popupWindow.dismiss();
    }
}
