package com.kk.browser.ui.activities;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Turns a suggestion row into text by reading its URL_SUGGESTION_URL column, so picking a
 * suggestion yields its url; the held activity is not used.
 */
final class SuggestionCursorConverter implements SimpleCursorAdapter.CursorToStringConverter
{
  final BrowserSearchChActivity activity;
  
  SuggestionCursorConverter(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public final CharSequence convertToString(Cursor cursor)
  {
    return cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_URL"));
  }
}
