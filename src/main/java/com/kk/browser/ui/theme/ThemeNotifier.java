package com.kk.browser.ui.theme;

import com.kk.browser.ui.activities.BrowserSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeNotifier {
	
	/**
	 * Weak references, so a listener of a closed screen does not keep the screen alive.
	 */
	private List listeners;
	
	private ThemeNotifier() {
		listeners = new ArrayList();
	}

	ThemeNotifier(byte b) {
		this();
	}

	/**
	 * Sends "moon" in night mode, otherwise "day", to every listener still held, in the order
	 * they were added.
	 */
	public final synchronized void notifyListeners() {
		String themeName = (BrowserSettings.getInstance().isNightMode().booleanValue() ? "moon" : "day");
		ThemeListener listener;
		for (Iterator iter = listeners.iterator(); iter.hasNext(); )
			if ((listener = (ThemeListener) ((WeakReference) iter.next()).get()) != null)
				listener.onThemeChanged(themeName);

	}

	/**
	 * A listener that was already added is skipped, so each change reaches it once. References
	 * whose listener is gone are dropped here.
	 */
	public final synchronized void addListener(ThemeListener listener) {
		for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
			Object held = ((WeakReference) iter.next()).get();
			if (listener.equals(held))
				return;
			if (held == null)
				iter.remove();
		}
		listeners.add(new WeakReference(listener));
	}
}
