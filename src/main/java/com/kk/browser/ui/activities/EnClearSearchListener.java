package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.providers.BrowserDatabase;

final class EnClearSearchListener implements View.OnClickListener {
	final BrowserSearchEnActivity activity;
  
	EnClearSearchListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    // Wipes history, then drops the history adapter so the list shows nothing. The delete-history
    // row is hidden because nothing is left to delete.
    BrowserDatabase.clearHistory();
    BrowserSearchEnActivity.releaseHistoryAdapter(this.activity);
    this.activity.tipListView.setAdapter(this.activity.historyAdapter);
    this.activity.deleteLayout.setVisibility(View.GONE);
  }
}
