/*
 * On each text change, queries BrowserDatabase for rows whose url or title starts with the typed
 * text, wraps that cursor in a new UrlSuggestionAdapter stored on the activity, and picks what
 * tipListView shows: the matches when there is text and at least one match, the saved history
 * adapter when the text is empty. It also shows or hides the clear and delete-history rows and
 * closes cursors the list stops using.
 */
package com.kk.browser.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListAdapter;

import com.kk.browser.R;
import com.kk.browser.adapter.UrlSuggestionAdapter;
import com.kk.browser.providers.BrowserDatabase;

final class EnSearchTextWatcher implements TextWatcher
{
  final BrowserSearchEnActivity activity;
  
  EnSearchTextWatcher(BrowserSearchEnActivity activity)
  {
     this.activity = activity;
  }
  
  public final void afterTextChanged(Editable s) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (s != null)
    {
      this.activity.hasDefaultUrl = true;
    }
    // Each ? is bound to the text plus %, so typing "ab" matches urls or titles beginning with
    // "ab", sorted by ppid; a % or _ typed by the user also acts as a LIKE wildcard.
    String where = "url LIKE? or title LIKE?";
    String[] selectionArgs = new String[] { s.toString() + "%", s.toString() + "%" };
    try
    {
      String[] columns = { "title", "url" };
      int[] viewIds = { R.id.AutocompleteTitle, R.id.AutocompleteUrl };
      // What the list showed before this change; see the closing of cursors at the end.
      ListAdapter shown = this.activity.tipListView.getAdapter();
      this.activity.historyCursor = BrowserDatabase.query(where, selectionArgs, "ppid");
      this.activity.suggestionAdapter = new UrlSuggestionAdapter(this.activity, this.activity.historyCursor, columns, viewIds, s.toString(), this.activity.urlInput);
      if (s.length() > 0)
      {
        this.activity.clearLayout.setVisibility(View.VISIBLE);
        // With text but zero matches the list keeps whatever adapter it had, and the unused new
        // cursor is closed at the end.
        if (this.activity.historyCursor.getCount() > 0)
        {
          this.activity.deleteLayout.setVisibility(View.GONE);
          this.activity.tipListView.setAdapter(this.activity.suggestionAdapter);
        }
      }
      else
      {
        this.activity.clearLayout.setVisibility(View.GONE);
        if (this.activity.historyAdapter.getCount() > 0) {
          this.activity.deleteLayout.setVisibility(View.VISIBLE);
        }
        this.activity.tipListView.setAdapter(this.activity.historyAdapter);
      }
      // Matches the list no longer shows are closed, and so are new ones it did not take; the
      // history behind historyAdapter stays open.
      if (shown != null && shown != this.activity.tipListView.getAdapter() && shown != this.activity.historyAdapter) {
        ((UrlSuggestionAdapter) shown).getCursor().close();
      }
      if (this.activity.tipListView.getAdapter() != this.activity.suggestionAdapter) {
        this.activity.historyCursor.close();
      }
    }
    catch (Exception e) {}
  }
}
