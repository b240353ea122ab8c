package com.kk.browser.ui.theme;

import com.kk.browser.ui.activities.BrowserSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeNotifier {
	
	private List listeners;
	
	private ThemeNotifier() {
		listeners = new ArrayList();
	}

	ThemeNotifier(byte b) {
		this();
	}

	/**
	 * Sends "moon" in night mode, otherwise "day", to every listener in the order they were added.
	 */
	public final synchronized void notifyListeners() {
		String themeName = (BrowserSettings.getInstance().isNightMode().booleanValue() ? "moon" : "day");
		ThemeListener listener;
		for (Iterator iter = listeners.iterator(); iter.hasNext(); listener.onThemeChanged(themeName))
			listener = (ThemeListener) iter.next();

	}

	/**
	 * A listener that was already added is skipped, so each change reaches it once.
	 */
	public final synchronized void addListener(ThemeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
}
