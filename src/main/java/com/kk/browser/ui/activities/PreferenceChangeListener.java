package com.kk.browser.ui.activities;

import android.content.SharedPreferences;

import com.kk.browser.utils.DebugLog;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final BrowserMainActivity localActivity;
  
	PreferenceChangeListener(BrowserMainActivity activity)
  {
    this.localActivity = activity;
  }
  
  public final void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
  {
    DebugLog.verbose("registerPreferenceChangeListener--->key=" + paramString);
    // Every preference change is logged. Only the PREFERENCE_BOOKMARKS_DATABASE key reloads the
    // main activity's bookmarks.
    if (paramString.equals("PREFERENCE_BOOKMARKS_DATABASE")) {
    	BrowserMainActivity.applyBookmarksDatabasePreference(this.localActivity);
    }
  }
}
