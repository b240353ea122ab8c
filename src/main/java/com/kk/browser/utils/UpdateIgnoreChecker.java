package com.kk.browser.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Tells whether the user chose to ignore the update prompt ("update_ignored" in the default
 * preferences).
 */
public final class UpdateIgnoreChecker {

	private final Context context;

	public UpdateIgnoreChecker(Context context) {
		this.context = context;
	}

	public boolean isIgnored() {
		// This is false until the preference is written, so by default the prompt is shown.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_ignored", false);
	}
}
