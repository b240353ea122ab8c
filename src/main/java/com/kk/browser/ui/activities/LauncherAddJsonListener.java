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
    public final void onResponse(final Object o) {
        final String s = (String)o;
        // A null body is ignored, and malformed JSON only prints a stack trace and closes the
        // loading dialog, so parseItems is not called in either case.
        if (s == null) {
            return;
        }
        try {
            // skip a leading byte order mark
            if (s.startsWith("\ufeff")) {
                this.activity.parseItems(new JSONObject(s.substring(1)));
            }
            else {
                this.activity.parseItems(new JSONObject(s));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.activity.loadingDialog.dismiss();
        }
    }
}
