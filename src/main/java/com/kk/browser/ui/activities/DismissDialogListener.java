/*
 * Closes the given dialog on click and does nothing else; onClick never uses the stored activity.
 */
package com.kk.browser.ui.activities;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
  private final Dialog dialog;
  final BrowserMainActivity activity;
  
  DismissDialogListener(BrowserMainActivity activity, Dialog dialog)
  {
	this.activity = activity;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
