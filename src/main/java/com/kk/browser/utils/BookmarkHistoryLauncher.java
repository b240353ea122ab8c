package com.kk.browser.utils;

import android.app.Activity;
import android.content.Intent;

import com.kk.browser.ui.activities.BookmarkActivity;
import com.kk.browser.ui.activities.HistoryActivity;

public final class BookmarkHistoryLauncher {

	/**
	 * Mode 0 opens the bookmarks, mode 1 the history; the chosen address comes back to
	 * onActivityResult under request code 0.
	 */
	public static void launch(Activity activity, int mode) {
		// Every mode other than 0 opens the history, not only 1.
		Class<?> target = mode == 0 ? BookmarkActivity.class : HistoryActivity.class;
		activity.startActivityForResult(new Intent(activity, target), 0);
	}
}
