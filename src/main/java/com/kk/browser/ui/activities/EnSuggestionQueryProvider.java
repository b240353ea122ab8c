package com.kk.browser.ui.activities;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.kk.browser.providers.BookmarkProvider;

final class EnSuggestionQueryProvider implements FilterQueryProvider {
	final BrowserSearchEnActivity activity;
  
	EnSuggestionQueryProvider(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final Cursor runQuery(CharSequence constraint)
  {
    // Null or empty text passes null to BookmarkProvider.querySuggestions. The cursor is not stored on the
    // activity.
    if ((constraint != null) && (constraint.length() > 0)) {
      return BookmarkProvider.querySuggestions(this.activity.getContentResolver(), constraint.toString());
    }
    return BookmarkProvider.querySuggestions(this.activity.getContentResolver(), null);
  }
}
