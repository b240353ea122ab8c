package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class EnItemClickListener implements AdapterView.OnItemClickListener
{
  final BrowserSearchEnActivity activity;
  
  EnItemClickListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Any row submits the current input; the clicked position is not read.
   */
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    BrowserSearchEnActivity.doSearch(this.activity);
  }
}
