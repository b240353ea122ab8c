/*
 * Leaving edit mode clears both the selection set and each row's selected flag. It then hides the
 * save and select-all buttons, restores the back bar and the Edit label, resumes paused downloads
 * and redraws the rows.
 */
package com.kk.browser.download.provider;

import android.view.View;

import com.kk.browser.R;

/**
 * Leaves edit mode: ticks are dropped and the downloads paused by the long press go on.
 */
final class SaveClickListener implements View.OnClickListener
{
    final DownloadList list;

    SaveClickListener(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Selection is kept in two places, the id set and each row's flag, so both are cleared.
        list.selection.clear();
        for (DownloadInfo info : list.adapter.getDownloadingList()) {
            info.selected = false;
        }
        for (DownloadInfo info : list.adapter.getCompletedList()) {
            info.selected = false;
        }
        list.adapter.setEditMode(false);
        list.saveButton.setVisibility(View.GONE);
        list.selectAllButton.setVisibility(View.GONE);
        list.backLayout.setVisibility(View.VISIBLE);
        list.removeAllButton.setText(R.string.download_edit);
        list.removeAllButton.setEnabled(true);
        DownloadList.resumePausedDownloads(list);
        list.listView.invalidateViews();
    }
}
