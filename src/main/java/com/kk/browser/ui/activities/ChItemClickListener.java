package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class ChItemClickListener implements AdapterView.OnItemClickListener {
  final BrowserSearchChActivity activity;
  
  ChItemClickListener(BrowserSearchChActivity cSearchChActivity)
  {
    this.activity = cSearchChActivity;
  }
  
  /**
   * Any row submits the current input; the clicked position is not read.
   */
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	  BrowserSearchChActivity.doSearch(this.activity);
  }
}
