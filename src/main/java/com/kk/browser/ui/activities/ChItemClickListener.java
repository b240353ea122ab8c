/*
 * Runs BrowserSearchChActivity.doSearch for the held activity on any list item click; position,
 * row and id are ignored, so every row acts alike.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class ChItemClickListener implements AdapterView.OnItemClickListener {
  final BrowserSearchChActivity activity;
  
  ChItemClickListener(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
	  BrowserSearchChActivity.doSearch(this.activity);
  }
}
