/*
 * Snackbar action for a download started from the link context menu. A tap opens the DownloadList
 * activity, reaching the host activity through the menu listener's TabManager.
 */
package com.kk.browser.ui.components;

import android.content.Intent;
import android.view.View;

import com.kk.browser.download.provider.DownloadList;

final class OpenDownloadListClickListener implements View.OnClickListener {
    OpenDownloadListClickListener(ContextMenuItemClickListener contextMenuItemClickListener) {
        this.contextMenuItemClickListener = contextMenuItemClickListener;
    }

    final ContextMenuItemClickListener contextMenuItemClickListener;

    @Override
    public final void onClick(View view) {
        // An explicit intent, so the app's own download list activity is the one started.
        Intent intent = new Intent(this.contextMenuItemClickListener.tabManager.activity, DownloadList.class);
        this.contextMenuItemClickListener.tabManager.activity.startActivity(intent);
    }
}
