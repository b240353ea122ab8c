package com.kk.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's configuration values (versions, start page, search engine), kept in their own
 * preferences file apart from the user's settings.
 */
public final class PrefsStore {

	private static final String FILE_NAME = "app_config";

	private static SharedPreferences getPrefs(Context context) {
		// A separate file, so clearing the user's settings leaves these values as they are.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		// A key stored with another type throws ClassCastException.
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		// apply writes to disk later, but reads in this process see the value at once.
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static String getString(Context context, String key, String defaultValue) {
		// A key stored with another type throws ClassCastException.
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}
}
