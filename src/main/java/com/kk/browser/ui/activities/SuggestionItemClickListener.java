/*
 * On a suggestion tap, moves the activity's shared suggestionCursor to the tapped position and
 * copies that row's URL_SUGGESTION_URL into urlInput; a null url leaves the input unchanged.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener
{
  final BrowserSearchChActivity activity;
  
  SuggestionItemClickListener(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.suggestionCursor.moveToPosition(position);
    String url = this.activity.suggestionCursor.getString(this.activity.suggestionCursor.getColumnIndex("URL_SUGGESTION_URL"));
    if (url != null) {
      this.activity.urlInput.setText(url);
    }
  }
}
