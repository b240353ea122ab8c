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
  
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // 66 is KEYCODE_ENTER. Both its events are consumed, and only the release (action 1)
    // submits, so one press searches once; other keys are left to the view.
    if (paramInt == 66)
    {
      if (paramKeyEvent.getAction() == 1) {
        BrowserSearchChActivity.doSearch(this.activity);
      }
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
