package com.kk.browser.download.provider;

import android.view.View;

/**
 * Outside edit mode the button enters it, as a long press does; in edit mode it deletes the ticked
 * downloads and their files.
 */
final class RemoveAllClickListener implements View.OnClickListener
{
    final DownloadList list;

    RemoveAllClickListener(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        if (!list.adapter.isEditMode()) {
            // Goes through the long-press handler so both ways into edit mode behave alike.
            list.onItemLongClick(list.listView, view, 0, 0);
            return;
        }
        list.downloadManager.remove(list.getSelectedIds());
        // The ids are read before the ticks are cleared, and the buttons are updated last to show
        // an empty selection.
        list.selection.clear();
        list.updateSelectButtons();
    }
}
