/*
 * Static helpers that register views and their ThemeListeners with the shared ThemeNotifier and
 * apply night backgrounds. Each register method adds the listener, stores the view's current
 * background in savedBackgrounds, and then, if night mode is on, puts a night drawable on the
 * view. restoreBackground puts the stored background back. Because the background is stored before
 * the night drawable is applied, what is kept is the background the view had at registration.
 */
package com.kk.browser.ui.theme;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewThemeHelper {

	/**
	 * Holds, keyed weakly by view, the background each view had when it was registered, for
	 * restoreBackground; a view of a closed screen is not kept.
	 */
	private static Map savedBackgrounds = new WeakHashMap();
	private static Map unusedMap = new HashMap();

	public static void applyPopWindowBackground(View view) {
		view.setBackgroundDrawable(BrowserMainActivity.getInstance()
				.getResources().getDrawable(R.drawable.pop_window_color));
	}

	public static void applyNightBarBackground(View view) {
		view.setBackgroundDrawable(BrowserMainActivity
				.getInstance()
				.getResources()
				.getDrawable(R.drawable.theme_night_mode_color_bar));
	}

	public static void restoreBackground(View view) {
		// For a view that was never registered, the lookup gives null and the background is
		// removed.
		view.setBackgroundDrawable((Drawable) savedBackgrounds.get(view));
	}

	/**
	 * Registering the same view again replaces its stored background with whatever it shows at
	 * that moment. This variant uses night_mode_color, while registerNightPopWindow uses
	 * pop_window_color.
	 */
	public static void registerPopWindowBackground(View view, ThemeListener listener) {
		ThemeNotifierHolder.notifier.addListener(listener);
		savedBackgrounds.put(view, view.getBackground());
		if (BrowserSettings.getInstance().isNightMode()) {
			view.setBackgroundDrawable(BrowserMainActivity.getInstance()
					.getResources().getDrawable(R.drawable.night_mode_color));
		}
	}

	public static void registerNightBar(View view, ThemeListener listener) {
		ThemeNotifierHolder.notifier.addListener(listener);
		// Stored before applyNightBarBackground runs, so restoring gives back the earlier
		// background.
		savedBackgrounds.put(view, view.getBackground());
		if (BrowserSettings.getInstance().isNightMode()) {
			applyNightBarBackground(view);
		}
	}

	public static void registerNightPopWindow(View view, ThemeListener listener) {
		ThemeNotifierHolder.notifier.addListener(listener);
		savedBackgrounds.put(view, view.getBackground());
		if (BrowserSettings.getInstance().isNightMode()) {
			applyPopWindowBackground(view);
		}
	}

	/**
	 * Only adds the listener; nothing is stored for restoreBackground.
	 */
	public static void registerListener(ThemeListener listener) {
		ThemeNotifierHolder.notifier.addListener(listener);
	}

}
