/*
 * One tap sets every downloading and completed row to the same tick, reporting each to the
 * adapter's selection listener, then refreshes buttons and rows.
 */
package com.kk.browser.download.provider;

import android.view.View;

import java.util.List;

/**
 * Ticks every download, or none when all are ticked.
 */
final class SelectAllClickListener implements View.OnClickListener
{
    final DownloadList list;

    SelectAllClickListener(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Any unticked row makes the tap tick everything; only when allSelected is set does it
        // untick all.
        boolean select = !list.allSelected;
        select(list.adapter.getDownloadingList(), select);
        select(list.adapter.getCompletedList(), select);
        list.updateSelectButtons();
        list.listView.invalidateViews();
    }

    private void select(List<DownloadInfo> infos, boolean select) {
        for (DownloadInfo info : infos) {
            info.selected = select;
            list.adapter.selectionListener.onItemSelectionChanged(info.id, select);
        }
    }
}
