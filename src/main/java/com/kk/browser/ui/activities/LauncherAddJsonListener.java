package com.kk.browser.ui.activities;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the card list response and passes it to the activity.
 */
final class LauncherAddJsonListener implements Listener
{
    final LauncherAddActivity activity;
    
    LauncherAddJsonListener(final LauncherAddActivity launcherAddActivity) {
        this.activity = launcherAddActivity;
    }
    
    @Override
    public final void onResponse(final Object response) {
        final String body = (String)response;
        // A null body is ignored, and malformed JSON only prints a stack trace and closes the
        // loading dialog, so parseItems is not called in either case.
        if (body == null) {
            return;
        }
        try {
            // skip a leading byte order mark
            if (body.startsWith("\ufeff")) {
                this.activity.parseItems(new JSONObject(body.substring(1)));
            }
            else {
                this.activity.parseItems(new JSONObject(body));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.activity.loadingDialog.dismiss();
        }
    }
}
