/*
 * Forwards the popup window's dismiss event to PopupHelper.onDismissed, so that its showing flag
 * turns false.
 */
package com.kk.browser.ui.components;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupHelper owner;

    PopupDismissListener(PopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.onDismissed();
    }
}
