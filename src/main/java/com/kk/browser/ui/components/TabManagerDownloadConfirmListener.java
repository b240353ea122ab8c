/*
 * Confirm handler for a download. It closes and clears any dialog stored in
 * TabManager.downloadDialog. Then, if external storage is ready, it enqueues
 * TabManager.downloadUrl only when free space minus TabManager.downloadSize exceeds 500 bytes;
 * otherwise it shows an insufficient-space toast.
 */
package com.kk.browser.ui.components;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.download.provider.DownloadController;
import com.kk.browser.utils.AppUtils;

import java.io.File;

final class TabManagerDownloadConfirmListener implements View.OnClickListener {
    TabManagerDownloadConfirmListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    final TabManager tabManager;

    @Override
    public final void onClick(View view) {
        if(tabManager.downloadDialog !=null) {
            tabManager.downloadDialog.dismiss();
            tabManager.downloadDialog = null;
        }

        if(AppUtils.isExternalStorageReady(tabManager.activity)) {
            // Downloads go to the Downloads folder of the external storage, so its free space counts.
            File file = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(file.getPath());
            // Both factors are widened to long before multiplying, so large volumes do not
            // overflow int.
            long size = (long)statfs.getBlockSize() * (long)statfs.getAvailableBlocks();
            // Free space is first cut down to a multiple of 1024. For example, 10,000 free bytes
            // become 9 * 1024 = 9,216, and a download of 8,000 leaves 1,216, which is over 500, so
            // the download is queued.
            if(size / 1024L * 1024L - tabManager.downloadSize > 500L) {
                 DownloadController.getInstance(tabManager.context).enqueue(tabManager.downloadUrl);
            } else {
                Toast.makeText(tabManager.context, R.string.insufficient_space, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
