package com.kk.browser.utils;

import android.content.Context;

/**
 * Tells typed text that is an address (loaded as such) from a search term (searched for by the
 * main screen), with the rule of UrlUtils.isSearchTerm.
 */
public final class UrlResolver {

	public UrlResolver(Context context) {
	}

	/**
	 * A loadable address for text that is one, e.g. "example.com" gives "http://example.com";
	 * null for a search term.
	 */
	public String resolve(String text) {
		// Text with a space and no scheme is always searched for, never loaded.
		if (UrlUtils.isSearchTerm(text)) {
			return null;
		}
		return UrlUtils.formatUrl(text);
	}
}
