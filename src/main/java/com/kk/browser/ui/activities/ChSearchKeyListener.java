package com.kk.browser.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class ChSearchKeyListener implements View.OnKeyListener
{
  final BrowserSearchChActivity activity;
  
  ChSearchKeyListener(BrowserSearchChActivity activity)
  {
     this.activity = activity;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled;
    // Both Enter events are consumed, and only the release submits, so one press searches once;
    // other keys are left to the view.
    if (keyCode == KeyEvent.KEYCODE_ENTER)
    {
      // Down events and key repeats are consumed without searching; a held key still searches only
      // once, on release.
      if (event.getAction() == KeyEvent.ACTION_UP) {
        BrowserSearchChActivity.doSearch(this.activity);
      }
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
