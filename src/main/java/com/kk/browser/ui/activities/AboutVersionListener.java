/*
 * Shows a short toast with the version_new string whenever the view it is attached to is clicked,
 * using the held activity as the context.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;

final class AboutVersionListener implements View.OnClickListener {
 
	final AboutActivity activity;
  
	AboutVersionListener(AboutActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    Toast.makeText(this.activity, R.string.version_new, Toast.LENGTH_SHORT).show();
  }
}
