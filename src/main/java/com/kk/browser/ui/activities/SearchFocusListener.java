/*
 * Shows BrowserSearchChActivity's clear icon whenever the watched view gains focus; losing focus
 * changes nothing, so the icon stays as it was.
 */
package com.kk.browser.ui.activities;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final BrowserSearchChActivity activity;
  
	SearchFocusListener(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
    	BrowserSearchChActivity.showClearIcon(this.activity);
    }
  }
}
