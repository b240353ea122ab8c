package com.kk.browser.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's one event logger: an event name with one label, handed to the analytics agent.
 */
public final class BrowserStatUtil {

	public static void onEvent(Context context, String eventName, String label) {
		// Nothing is checked here; names and labels go to the agent as given.
		MobclickAgent.onEvent(context, eventName, label);
	}
}
