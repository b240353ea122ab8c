package com.kk.browser.menu;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the font-size menu: its position picks the choice, 0 small, 1 medium, 2 large.
 */
final class FontSizeMenuClickListener implements View.OnClickListener {
	final FontSizeMenu menu;

	FontSizeMenuClickListener(FontSizeMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		// setMenuListener must be called before the first click. A position past 2 closes the menu
		// and does nothing more.
		this.menu.dismiss();
		switch (((ViewGroup) view.getParent()).indexOfChild(view)) {
			case 0:
				this.menu.menuListener.selectFontSmall();
				break;
			case 1:
				this.menu.menuListener.selectFontMedium();
				break;
			case 2:
				this.menu.menuListener.selectFontLarge();
				break;
			default:
				break;
		}
	}
}
