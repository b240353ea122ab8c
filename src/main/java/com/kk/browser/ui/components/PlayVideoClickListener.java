/*
 * Handles the play choice of the play-or-download dialog. It closes and clears any stored dialog,
 * then asks the system to view TabManager.downloadUrl as a video.
 */
package com.kk.browser.ui.components;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayVideoClickListener implements View.OnClickListener {
    PlayVideoClickListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    final TabManager tabManager;

    @Override
    public final void onClick(View view) {
        if(tabManager.downloadDialog !=null) {
            tabManager.downloadDialog.dismiss();
            tabManager.downloadDialog = null;
        }

        Uri uri = Uri.parse(tabManager.downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type is fixed to video/mp4 even for a .3gp file, which handleDownload also treats as
        // video.
        intent.setDataAndType(uri,"video/mp4");
        tabManager.activity.startActivity(intent);
    }
}
