/*
 * Click listener that closes the dialog it was given when its view is tapped.
 */
package com.kk.browser.ui.components;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogListener implements OnClickListener {
    final TabManager tabController;
    private final Dialog dialog;

    DismissDialogListener(TabManager tabController, Dialog dialog) {
        this.tabController = tabController;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
