package com.kk.browser.ui.widget.menu;

import android.content.DialogInterface;

/**
 * Hands the chosen row of the context menu to its item click listener.
 */
final class ContextMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * The dialog that receives the chosen row.
     */
    final ContextMenuDialog owner;

    ContextMenuClickListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the row index; the titles were built from items in the same order.
        owner.onItemClick(which);
    }
}
