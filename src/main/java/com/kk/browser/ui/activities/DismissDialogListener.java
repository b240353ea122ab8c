package com.kk.browser.ui.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog only; the activity is stored but never used.
 */
final class DismissDialogListener implements View.OnClickListener
{
  private final Dialog dialog;
  final BrowserMainActivity activity;
  
  DismissDialogListener(BrowserMainActivity activity, Dialog d)
  {
	this.activity = activity;
    this.dialog = d;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
