/*
 * Highlights the underline of whichever edit box has focus. When the title or url field gains
 * focus, the line beneath it takes the title color. When it loses focus, the line returns to the
 * edit-line color. Other views are ignored.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

final class LauncherAddMoreFocusListener implements View.OnFocusChangeListener
{
    final LauncherAddMoreActivity activity;
    
    LauncherAddMoreFocusListener(final LauncherAddMoreActivity launcherAddMoreActivity) {
        this.activity = launcherAddMoreActivity;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Each call changes only the line of the view whose focus changed, so moving focus between
        // the two fields fires two calls, one per field.
        if (this.activity.titleEdit == view) {
            if (hasFocus) {
                this.activity.titleLine.setBackgroundColor(this.activity.getResources().getColor(R.color.title));
            }
            else {
                this.activity.titleLine.setBackgroundColor(this.activity.getResources().getColor(R.color.edit_line));
            }
        }
        else if (this.activity.urlEdit == view) {
            if (hasFocus) {
                this.activity.urlLine.setBackgroundColor(this.activity.getResources().getColor(R.color.title));
            }
            else {
                this.activity.urlLine.setBackgroundColor(this.activity.getResources().getColor(R.color.edit_line));
            }
        }
    }
}
