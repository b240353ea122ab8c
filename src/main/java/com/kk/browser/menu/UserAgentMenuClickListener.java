package com.kk.browser.menu;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the user-agent menu: its position picks the choice, 0 default, 1 desktop, 2 mobile.
 */
final class UserAgentMenuClickListener implements View.OnClickListener {
	final UserAgentMenu menu;

	UserAgentMenuClickListener(UserAgentMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		// The menu closes on every tap, even for a row past the third.
		this.menu.dismiss();
		// The row's index among its parent's children picks the choice. Rows past 2 only close the
		// menu.
		switch (((ViewGroup) view.getParent()).indexOfChild(view)) {
			case 0:
				this.menu.menuListener.selectUserAgentDefault();
				break;
			case 1:
				this.menu.menuListener.selectUserAgentDesktop();
				break;
			case 2:
				this.menu.menuListener.selectUserAgentMobile();
				break;
			default:
				break;
		}
	}
}
