package com.kk.browser.ui.theme;

/**
 * Receives from ThemeNotifier the new theme name, either "moon" or "day".
 */
public interface ThemeListener {

	void onThemeChanged(String themeName);
}
