package com.kk.browser.download.provider;

import android.view.View;
import android.widget.CheckBox;

/**
 * A row's check box in edit mode: ticks or unticks that download.
 */
final class ToggleSelectListener implements View.OnClickListener
{
    final DownloadList list;

    ToggleSelectListener(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // The row's DownloadInfo must be the check box's tag. By the time onClick runs, the box
        // has already toggled, so its state is the new one.
        DownloadInfo info = (DownloadInfo) view.getTag();
        info.selected = ((CheckBox) view).isChecked();
        list.adapter.selectionListener.onItemSelectionChanged(info.id, info.selected);
        list.updateSelectButtons();
    }
}
