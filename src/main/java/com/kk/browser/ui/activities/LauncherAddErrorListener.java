package com.kk.browser.ui.activities;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class LauncherAddErrorListener implements ErrorListener
{
    final LauncherAddActivity activity;
    
    LauncherAddErrorListener(final LauncherAddActivity launcherAddActivity) {
        this.activity = launcherAddActivity;
    }
    
    /**
     * On a failed list request, closes the loading dialog and shows the reconnect layout.
     */
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        this.activity.loadingDialog.dismiss();
        this.activity.reconnectLayout.setVisibility(View.VISIBLE);
    }
}
