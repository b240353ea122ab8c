package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;

final class AboutVersionListener implements View.OnClickListener {
 
	final AboutActivity localActivity;
  
	AboutVersionListener(AboutActivity activity)
  {
    this.localActivity = activity;
  }
  
  public final void onClick(View paramView)
  {
    // Shows the version_new message; 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this.localActivity, R.string.version_new, 0).show();
  }
}
