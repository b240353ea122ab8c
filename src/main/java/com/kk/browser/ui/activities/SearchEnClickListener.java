/*
 * Click handler for BrowserSearchEnActivity switching on view id: done submits or closes, the
 * engine selector opens the engine menu anchored on the tapped view, and clear empties the input.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;
import com.kk.browser.providers.BrowserDatabase;

final class SearchEnClickListener implements View.OnClickListener
{
  final BrowserSearchEnActivity activity;
  
  SearchEnClickListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.button_done:
      // Done submits when hasDefaultUrl is set. Otherwise it hides the clear row, closes the
      // screen and closes BrowserDatabase.
      if (this.activity.hasDefaultUrl)
      {
        BrowserSearchEnActivity.doSearch(this.activity);
        return;
      }
      this.activity.clearLayout.setVisibility(View.GONE);
      this.activity.finish();
      BrowserDatabase.close();
      return;
    case R.id.layout_select_engine:
      BrowserSearchEnActivity.showEngineMenu(this.activity, view);
      return;
    case R.id.layout_clear:
      // hasDefaultUrl is reset after setText, so the next tap on done closes the screen rather
      // than searching.
      this.activity.urlInput.setText("");
      this.activity.hasDefaultUrl = false;
      return;
    }
    
  }
}
