package com.kk.browser.ui.activities;

import android.widget.PopupWindow;

/**
 * Clears the showing flag after any dismissal so that hide() does not dismiss twice.
 */
final class QuickSettingPopupDismissListener implements PopupWindow.OnDismissListener
{
    final QuickSettingPopup owner;
    
    QuickSettingPopupDismissListener(final QuickSettingPopup quickSettingPopup) {
        this.owner = quickSettingPopup;
    }
    
    @Override
    public final void onDismiss() {
        this.owner.showing = false;
    }
}
