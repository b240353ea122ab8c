/*
 * Closes the quick-setting popup on a tap; QuickSettingPopup attaches it to the popup's main
 * layout.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class QuickSettingDismissClickListener implements View.OnClickListener
{
    final QuickSettingPopup owner;
    
    QuickSettingDismissClickListener(final QuickSettingPopup quickSettingPopup) {
        this.owner = quickSettingPopup;
    }
    
    @Override
    public final void onClick(final View view) {
        this.owner.popupWindow.dismiss();
    }
}
