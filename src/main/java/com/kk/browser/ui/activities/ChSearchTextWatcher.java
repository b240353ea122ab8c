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
  
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  /**
   * Any change, including clearing to empty, sets hasDefaultUrl, relabels the done button as OK
   * and refilters the suggestions with the new text.
   */
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (paramCharSequence != null)
    {
      this.activity.hasDefaultUrl = true;
      this.activity.doneButton.setText(R.string.ok);
      this.activity.suggestionAdapter.getFilter().filter(paramCharSequence.toString());
    }
  }
}
