package com.kk.browser.listener;

/**
 * Receives the choice made in the font-size menu (FontSizeMenu).
 */
public interface FontSizeMenuListener {

	/**
	 * One method runs per choice, after the menu has been dismissed.
	 */
	void selectFontSmall();

	void selectFontMedium();

	void selectFontLarge();
}
