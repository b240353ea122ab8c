/*
 * Handles the ok and back taps of the manual add-to-start-page screen. Ok checks the url and then
 * the title. Only when both pass does it ask the start-page store whether the pair can be added.
 * On success it stores the item with the default icon, returns result code 6 with a home-add flag,
 * and finishes. Back only finishes.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.ui.launcher.StartPageStore;

final class LauncherAddMoreClickListener implements View.OnClickListener
{
    final LauncherAddMoreActivity activity;
    
    LauncherAddMoreClickListener(final LauncherAddMoreActivity launcherAddMoreActivity) {
        this.activity = launcherAddMoreActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.activity.okLayout == view) {
            // Empty text or text with a leading space is rejected, so " a.com" fails but "a.com "
            // passes. The url is checked before the title, so each tap shows at most one toast.
            if (TextUtils.isEmpty(this.activity.urlEdit.getText().toString()) || this.activity.urlEdit.getText().toString().startsWith(" ")) {
                this.activity.urlEdit.setFocusable(true);
                Toast.makeText(this.activity, this.activity.getString(R.string.url_input_null), Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(this.activity.titleEdit.getText().toString()) || this.activity.titleEdit.getText().toString().startsWith(" ")) {
                this.activity.titleEdit.setFocusable(true);
                Toast.makeText(this.activity, this.activity.getString(R.string.title_input_null), Toast.LENGTH_SHORT).show();
            }
            else {
                final StartPageStore launcherStore = new StartPageStore(this.activity.activity);
                final int canAddItem = launcherStore.canAddItem(this.activity.urlEdit.getText().toString(), this.activity.titleEdit.getText().toString());
                // canAddItem returns -1 for a url that already exists and -2 when the start page
                // is full. Any other nonzero value falls through with no toast and no add.
                if (canAddItem == -1) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.url_alread_exist), Toast.LENGTH_SHORT).show();
                }
                else if (canAddItem == -2) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.homepage_url_to_max), Toast.LENGTH_SHORT).show();
                }
                if (canAddItem == 0) {
                    launcherStore.addItem(this.activity.titleEdit.getText().toString(), this.activity.urlEdit.getText().toString(), "app_default.png");
                    final Intent intent = new Intent();
                    intent.putExtra("EXTRA_ID_HOME_ADD", true);
                    this.activity.setResult(6, intent);
                    this.activity.activity.finish();
                }
            }
        }
        else if (this.activity.backLayout == view) {
            this.activity.activity.finish();
        }
    }
}
