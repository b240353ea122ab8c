/*
 * Confirm handler for a clear-data dialog: it reads two check boxes, deletes the chosen data, then
 * dismisses the dialog and finishes the main activity.
 */
package com.kk.browser.ui.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BrowserDatabase;
import com.kk.browser.utils.AppInitializer;

final class ClearDataConfirmListener implements View.OnClickListener
{
  private final CheckBox clearCookiesBox;
  private final CheckBox clearDataBox;
  private final Dialog dialog;
  final BrowserMainActivity activity;
  
  ClearDataConfirmListener(BrowserMainActivity activity, CheckBox clearDataBox, CheckBox clearCookiesBox, Dialog dialog)
  {
	this.activity = activity;
    this.clearDataBox = clearDataBox;
    this.clearCookiesBox = clearCookiesBox;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    // Clear-on-exit is switched off first, whatever the boxes say, so it ends up off even when
    // neither box is ticked.
    BrowserSettings.getInstance().setClearOnExit(false);
    if (this.clearDataBox.isChecked())
    {
      BookmarkProvider.deleteAll(this.activity.getContentResolver());
      BrowserDatabase.clearHistory();
    }
    if (this.clearDataBox.isChecked()) {
      AppInitializer.resetData(this.activity);
    }
    // Cookies depend only on their own box, independently of the data box above.
    if (this.clearCookiesBox.isChecked()) {
      BrowserSettings.getInstance().clearCookies();
    }
    // The dialog is dismissed before finish, so it is closed before the activity ends.
    this.dialog.dismiss();
    this.activity.finish();
  }
}
