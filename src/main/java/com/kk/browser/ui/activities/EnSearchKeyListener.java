/*
 * Submits a search from BrowserSearchEnActivity once per Enter press, on its release.
 */
package com.kk.browser.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class EnSearchKeyListener implements View.OnKeyListener
{
  final BrowserSearchEnActivity activity;
  
  EnSearchKeyListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled;
    // A press of Enter submits once, on release.
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
    {
      BrowserSearchEnActivity.doSearch(this.activity);
      handled = true;
    }
    else
    {
      // Enter's ACTION_DOWN and every other key return false, so the view's own key handling still
      // runs for them.
      handled = false;
    }
    return handled;
  }
}
