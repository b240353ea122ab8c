/*
 * Writes to the Android log under tag "kk" with a "---" prefix, but only while the shared enabled
 * flag is true and the message is non-null; debug and log behave the same.
 */
package com.kk.browser.utils;

import android.util.Log;

public final class DebugLog
{
	public static boolean enabled = false;

	public static void verbose(String message){
		if ((enabled) && (message != null))
		{
			Log.v("kk", "---" + message);
		}	
	}

	public static void debug(String message) {
		if ((enabled) && (message != null))
		{
			Log.d("kk", "---" + message);
		}
	}
	
	public static void log(String message) {
		if ((enabled) && (message != null))
		{
			Log.d("kk", "---" + message);
		}
	}
}
