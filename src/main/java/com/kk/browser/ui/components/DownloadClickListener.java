/*
 * Handles the download choice of the play-or-download dialog for video files. It closes any dialog
 * held in TabManager.downloadDialog, clears the field, then enqueues TabManager.downloadUrl as
 * stored by handleDownload.
 */
package com.kk.browser.ui.components;

import android.view.View;

import com.kk.browser.download.provider.DownloadController;
import com.kk.browser.utils.AppUtils;

final class DownloadClickListener implements View.OnClickListener {
    DownloadClickListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    final TabManager tabManager;

    @Override
    public final void onClick(View view) {
        if(tabManager.downloadDialog !=null) {
            tabManager.downloadDialog.dismiss();
            tabManager.downloadDialog = null;
        }
        // When external storage is not ready nothing is enqueued and no message is shown here.
        if(AppUtils.isExternalStorageReady(tabManager.activity)) {
             DownloadController.getInstance(tabManager.context).enqueue(tabManager.downloadUrl);
        }
    }
}
