package com.kk.browser.ui.activities;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final BrowserSearchChActivity activity;
  
	SearchFocusListener(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Acts only when focus is gained; losing focus does nothing.
    if (paramBoolean) {
    	BrowserSearchChActivity.showClearIcon(this.activity);
    }
  }
}
