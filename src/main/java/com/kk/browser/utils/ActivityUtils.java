package com.kk.browser.utils;

import android.app.Activity;
import android.content.Intent;

import com.kk.browser.ui.activities.LauncherAddActivity;

public final class ActivityUtils {

	/**
	 * Opens the add-a-site screen; onActivityResult reads its answer under request code 6.
	 */
	public static void showAddItem(Activity activity) {
		// 6 has to stay distinct from other request codes of the same activity, such as
		// BookmarkHistoryLauncher's 0.
		activity.startActivityForResult(new Intent(activity, LauncherAddActivity.class), 6);
	}
}
