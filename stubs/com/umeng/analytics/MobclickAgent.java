// Stand-in for the analytics SDK's MobclickAgent: it writes page sessions and events to the log and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static String currentPage = null;
	private static long resumedAt = 0L;

	public static synchronized void onResume(Context context) {
		currentPage = context.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
		Log.i(TAG, "resume " + currentPage);
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		long duration = page.equals(currentPage) ? SystemClock.elapsedRealtime() - resumedAt : 0L;
		Log.i(TAG, "pause " + page + " after " + duration + " ms");
		currentPage = null;
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " [" + label + "]");
	}
}
