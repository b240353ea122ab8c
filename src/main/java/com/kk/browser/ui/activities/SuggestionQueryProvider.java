package com.kk.browser.ui.activities;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.kk.browser.providers.BookmarkProvider;

final class SuggestionQueryProvider implements FilterQueryProvider {
	final BrowserSearchChActivity activity;
  
	SuggestionQueryProvider(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Null or empty text passes null to BookmarkProvider.querySuggestions. Either cursor is also stored on the
   * activity, because SuggestionItemClickListener reads rows from it.
   */
  public final Cursor runQuery(CharSequence constraint)
  {
    if ((constraint != null) && (constraint.length() > 0))
    {
      this.activity.suggestionCursor = BookmarkProvider.querySuggestions(this.activity.getContentResolver(), constraint.toString());
      return this.activity.suggestionCursor;
    }
    this.activity.suggestionCursor = BookmarkProvider.querySuggestions(this.activity.getContentResolver(), null);
    return this.activity.suggestionCursor;
  }
}
