/*
 * Opens SettingDefaultBrowserActivity with an explicit intent started from the main activity; no
 * result is requested or awaited.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.view.View;

final class OpenDefaultBrowserListener implements View.OnClickListener {
	final BrowserMainActivity activity;
  
	OpenDefaultBrowserListener(BrowserMainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
	  Intent intent = new Intent(this.activity, SettingDefaultBrowserActivity.class);
    this.activity.startActivity(intent);
  }
}
