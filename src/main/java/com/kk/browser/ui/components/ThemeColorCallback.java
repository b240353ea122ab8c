package com.kk.browser.ui.components;

import android.webkit.ValueCallback;

/**
 * Hands the theme colour read from the page back to its tab.
 */
final class ThemeColorCallback implements ValueCallback<String> {
    final CustomWebViewTab tab;

    ThemeColorCallback(CustomWebViewTab tab) {
        this.tab = tab;
    }

    /**
     * The script result arrives as JSON text, or null. onThemeColor checks both.
     */
    @Override
    public final void onReceiveValue(String value) {
        tab.onThemeColor(value);
    }
}
