/*
 * Holds the shared ThemeNotifier instance used by the theme helpers and the mode-switch listeners.
 */
package com.kk.browser.ui.theme;

final class ThemeNotifierHolder {

	final static ThemeNotifier notifier = new ThemeNotifier((byte) 0);
}
