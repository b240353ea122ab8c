package com.kk.browser.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.kk.browser.R;

final class ChSearchTextWatcher implements TextWatcher
{
  final BrowserSearchChActivity activity;
  
  ChSearchTextWatcher(BrowserSearchChActivity activity)
  {
	  this.activity = activity;
  }
  
  /**
   * Unused; all the work is done in onTextChanged.
   */
  public final void afterTextChanged(Editable s) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  /**
   * Any change, including clearing to empty, sets hasDefaultUrl, relabels the done button as OK
   * and refilters the suggestions with the new text.
   */
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // A null sequence is skipped; anything else, empty text included, goes through.
    if (s != null)
    {
      this.activity.hasDefaultUrl = true;
      this.activity.doneButton.setText(R.string.ok);
      // Filtering is asynchronous; the suggestions change after this returns.
      this.activity.suggestionAdapter.getFilter().filter(s.toString());
    }
  }
}
