/*
 * Handles the confirm tap of a download dialog. The dialog is closed first, then the URL is either
 * reported as already downloaded or queued with the shared DownloadController. After a new
 * download is queued, a toast-style Snackbar reminds the user, and its action opens the download
 * list through OpenDownloadListListener.
 */
package com.kk.browser.ui.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.download.provider.DownloadController;
import com.kk.browser.ui.snackbar.Snackbar;
import com.kk.browser.ui.snackbar.SnackbarType;

final class DownloadConfirmListener implements OnClickListener {
    private final Dialog dialog;
    private final String url;
    private final long downloadId;
    private final Context context;
    final TabManager tabController;

    DownloadConfirmListener(TabManager tabController, Dialog dialog, String url,
                            long downloadId, Context context) {
        this.tabController = tabController;
        this.dialog = dialog;
        this.url = url;
        this.downloadId = downloadId;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // A URL whose earlier download already finished is not queued again; a toast says the file
        // exists instead.
        if (DownloadController.getInstance(tabController.context).isDownloadComplete(this.url)) {
            android.widget.Toast.makeText(tabController.context,
                    R.string.down_file_alread_exist, Toast.LENGTH_SHORT)
                    .show();
        } else {
            DownloadController.getInstance(tabController.context)
                    .enqueue(this.url);
            // The context passed in must be an Activity, since the Snackbar and the download-list
            // launch both need one; any other Context fails this cast.
            final Activity activity = (Activity) this.context;
            final Snackbar snackbar = new Snackbar(activity,
                    SnackbarType.TOAST,
                    this.context.getResources().getString(
                            R.string.download_remind_message),
                    this.context.getResources().getString(
                            R.string.download_remind_message2),
                    new OpenDownloadListListener(this, this.context,
                            activity));
            snackbar.show();
        }
    }
}
