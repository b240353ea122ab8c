package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.providers.BrowserDatabase;

final class EnClearSearchListener implements View.OnClickListener {
	final BrowserSearchEnActivity activity;
  
	EnClearSearchListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View paramView)
  {
    // Wipes history, then reloads and shows the history list. The delete-history row is hidden
    // because nothing is left to delete.
    BrowserDatabase.clearHistory();
    BrowserSearchEnActivity.reloadHistory(this.activity);
    this.activity.suggestionList.setAdapter(this.activity.historyAdapter);
    this.activity.deleteHistoryLayout.setVisibility(View.GONE);
  }
}
