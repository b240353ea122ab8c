/*
 * Forwards a tab row's close request to NavTabPopup.closeTab. Despite the callback's name, the tab
 * is closed rather than selected.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.ui.components.CustomWebViewTab;
import com.kk.browser.ui.components.TabSelectionListener;

final class NavTabCloseListener implements TabSelectionListener
{
    final NavTabPopup owner;
    
    NavTabCloseListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onTabSelected(final CustomWebViewTab customWebViewTab) {
        this.owner.closeTab(customWebViewTab);
    }
}
