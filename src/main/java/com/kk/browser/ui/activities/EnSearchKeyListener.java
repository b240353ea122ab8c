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
  
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // 66 is KEYCODE_ENTER and action 1 is ACTION_UP, so a press submits once, on release.
    if ((paramInt == 66) && (paramKeyEvent.getAction() == 1))
    {
      BrowserSearchEnActivity.doSearch(this.activity);
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
