package com.kk.browser.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.DecimalFormat;

/**
 * App start-up state: the first-launch flag, and the helpers that reset what the app keeps.
 */
public final class AppInitializer {

	private static final String FIRST_LAUNCH_KEY = "first_launch";

	/**
	 * Safe to call from every screen that can start the app; the first-launch work runs once per
	 * install, and once more after setFirstLaunch(context, true).
	 */
	public static void init(Application application) {
		// The default is true, so a missing key counts as a first launch.
		if (PreferenceManager.getDefaultSharedPreferences(application).getBoolean(FIRST_LAUNCH_KEY, true)) {
			// First launch (new install, or after a reset to defaults): the default start page is
			// put in place here, before the launcher reads it.
			StartPageInstaller.install(application);
			// Cleared only after the install; if install throws, the flag stays and the next start
			// tries again.
			setFirstLaunch(application, false);
		}
	}

	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		// commit writes synchronously, so the flag is on disk when this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(FIRST_LAUNCH_KEY, firstLaunch).commit();
	}

	/**
	 * Removes the user's own copy of the start page grid, so the shipped one shows again.
	 */
	public static void clearState(Context context) {
		// The result of delete is ignored, so a file that is already absent is fine.
		new File(FilePaths.getFilesDir(context), "card3_ch.bin").delete();
		new File(FilePaths.getFilesDir(context), "card3_en.bin").delete();
	}

	/**
	 * Empties the app's cache directory.
	 */
	public static void resetData(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				deleteRecursively(file);
			}
		}
	}

	/**
	 * Children go first, because a directory is only deleted once it is empty.
	 */
	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.##");
		// Below 1024 the number stays whole, e.g. 500 gives "500B". "0.##" drops trailing zeros,
		// so 1048576 gives "1MB".
		if (size < 1024L) {
			return size + "B";
		} else if (size < 1024L * 1024L) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024L * 1024L) {
			return format.format(size / (1024.0 * 1024.0)) + "MB";
		}
		return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
	}
}
