/*
 * Closes a tab swiped away in the navigation popup by passing it to NavTabPopup.closeTab, the same
 * path the row's close control uses.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.ui.components.CustomWebViewTab;
import com.kk.browser.ui.components.SwipeCallback;

final class NavTabRemoveListener implements SwipeCallback
{
    final NavTabPopup owner;
    
    NavTabRemoveListener(final NavTabPopup navTabPopup) {
        this.owner = navTabPopup;
    }
    
    @Override
    public final void onSwiped(final CustomWebViewTab customWebViewTab) {
        this.owner.closeTab(customWebViewTab);
    }
}
