package com.kk.browser.listener;

/**
 * Receives the choice made in the font-size menu (ActionMenu).
 */
public interface ActionMenuListener {

	void selectFontSmall();

	void selectFontMedium();

	void selectFontLarge();
}
