/*
 * Starts the animated day/night switch on a two-view ViewSwitcher and attaches the listener that
 * applies the new mode once the out-animation ends. The listener is chosen by the current mode:
 * DayModeSwitchListener when night mode is off, NightModeSwitchListener when it is on.
 */
package com.kk.browser.ui.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.components.CustomWebViewTab;

public final class SwitcherThemeHelper {

	private static CustomWebViewTab lastTab = null;

	public static void animateSwitcherImage(ViewSwitcher switcher) {
		// The click listener is cleared and nothing here restores it, so taps during the switch no
		// longer reach a handler.
		switcher.setOnClickListener(null);

		ImageView nextView = (ImageView) switcher.getNextView();
		// Drawables loaded separately are different objects but share a constant state, so that
		// state is what gets compared. In night mode, if the next view already shows the night
		// picture, one showNext makes it current, and the later showNext then animates it out.
		if (BrowserSettings.getInstance().isNightMode()
				&& nextView.getDrawable().getConstantState()
						.equals(BrowserMainActivity.getInstance().getResources().getDrawable(R.drawable.img_night_pic).getConstantState())) {
			switcher.showNext();
		}
		switcher.setVisibility(View.VISIBLE);
		// Both branches advance the switcher once and differ only in the listener put on the
		// out-animation.
		if (!BrowserSettings.getInstance().isNightMode()) {
			switcher.showNext();
			switcher.getOutAnimation().setAnimationListener(new DayModeSwitchListener(switcher));
		} else {
			switcher.showNext();
			switcher.getOutAnimation().setAnimationListener(new NightModeSwitchListener(switcher));
		}
	}
}
