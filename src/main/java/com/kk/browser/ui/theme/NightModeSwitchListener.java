/*
 * Ends a night-to-day switch: when the ViewSwitcher's out-animation finishes, it calls
 * switchNightMode, notifies the shared ThemeNotifier, has every tab in TabManager apply its theme
 * and hides the switcher. SwitcherThemeHelper attaches this listener when night mode is on at the
 * moment of the switch.
 */
package com.kk.browser.ui.theme;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.components.CustomWebViewTab;
import com.kk.browser.ui.components.TabManager;

import java.util.Iterator;

final class NightModeSwitchListener implements Animation.AnimationListener {

	private final ViewSwitcher switcher;

	NightModeSwitchListener(ViewSwitcher viewswitcher) {
		switcher = viewswitcher;
	}

	public final void onAnimationEnd(Animation animation) {
		// The setting changes before notification, because notifyListeners reads isNightMode to
		// choose the name it sends.
		BrowserSettings.getInstance().switchNightMode();
		ThemeNotifierHolder.notifier.notifyListeners();
		CustomWebViewTab customwebviewtab;
		// applyTheme runs in the update clause, once for each tab after it is fetched.
		for (Iterator iter = TabManager.getInstance().getTabs().iterator(); iter.hasNext(); customwebviewtab.applyTheme())
			customwebviewtab = (CustomWebViewTab) iter.next();

		switcher.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
