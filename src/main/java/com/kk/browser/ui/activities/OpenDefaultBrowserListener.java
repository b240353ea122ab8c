package com.kk.browser.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the default-browser settings screen; the main activity is not finished and stays
 * underneath it.
 */
final class OpenDefaultBrowserListener implements View.OnClickListener {
	final BrowserMainActivity localActivity;
  
	OpenDefaultBrowserListener(BrowserMainActivity activity)
  {
    this.localActivity = activity;
  }
  
  public final void onClick(View paramView)
  {
	  Intent localIntent = new Intent(this.localActivity, SettingDefaultBrowserActivity.class);
    this.localActivity.startActivity(localIntent);
  }
}
