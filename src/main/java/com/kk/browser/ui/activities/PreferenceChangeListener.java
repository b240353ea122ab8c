/*
 * Logs the key of every shared-preference change, and only for PREFERENCE_BOOKMARKS_DATABASE calls
 * into BrowserMainActivity to apply it.
 */
package com.kk.browser.ui.activities;

import android.content.SharedPreferences;

import com.kk.browser.utils.DebugLog;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final BrowserMainActivity activity;
  
	PreferenceChangeListener(BrowserMainActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    DebugLog.verbose("registerPreferenceChangeListener--->key=" + key);
    // Exact, case-sensitive match; any other key is only logged.
    if (key.equals("PREFERENCE_BOOKMARKS_DATABASE")) {
    	BrowserMainActivity.applyBookmarksDatabasePreference(this.activity);
    }
  }
}
