/*
 * Snackbar action built by DownloadConfirmListener; a tap starts the download list screen from the
 * stored activity.
 */
package com.kk.browser.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kk.browser.download.provider.DownloadList;

final class OpenDownloadListListener implements OnClickListener {
    final DownloadConfirmListener parent;
    private final Context context;
    private final Activity activity;

    OpenDownloadListListener(DownloadConfirmListener parent, Context context,
                             Activity activity) {
        this.parent = parent;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An explicit intent naming the DownloadList class, so the screen is found directly rather
        // than through an intent filter.
        Intent intent = new Intent(this.context, DownloadList.class);
        this.activity.startActivity(intent);
    }
}
