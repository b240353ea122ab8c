package com.kk.browser.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.kk.browser.R;

/**
 * Base address of the app's server: R.string.server_url, unless the default SharedPreferences
 * hold another under "server_url". init must run first (the Application does it).
 */
public final class ServerConfig
{
	public static final String SERVER_URL_KEY = "server_url";

	private static Context appContext;

	public static void init(Context context) {
		// The application context is kept so the static field holds no Activity.
		appContext = context.getApplicationContext();
	}

	/**
	 * No trailing slash; callers append paths such as "/feedback/commit.php?".
	 */
	public static String getServerUrl() {
		// The preference is read on every call, so a changed "server_url" applies from the next
		// call on.
		return PreferenceManager.getDefaultSharedPreferences(appContext)
				.getString(SERVER_URL_KEY, appContext.getString(R.string.server_url));
	}
}
