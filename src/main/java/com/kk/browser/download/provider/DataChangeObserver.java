package com.kk.browser.download.provider;

import android.database.DataSetObserver;

/**
 * The list's cursor was read again: drops ticks of rows that are gone and shows the new rows.
 */
final class DataChangeObserver extends DataSetObserver
{
    final DownloadList list;

    DataChangeObserver(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void onChanged() {
        // Pruning comes before reload, so each row's tick is read from ids that still exist.
        list.pruneSelection();
        list.adapter.reload();
        // Both groups open again after every change.
        list.listView.expandGroup(0);
        list.listView.expandGroup(1);
        list.updateEmptyView();
        if (list.adapter.isEditMode()) {
            list.updateSelectButtons();
        }
    }
}
