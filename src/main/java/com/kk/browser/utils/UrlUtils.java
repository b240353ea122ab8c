package com.kk.browser.utils;

import android.content.Context;

import com.kk.browser.data.model.SearchEngineItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Tells typed text that is an address from text to search for, and builds both kinds of URL.
 * The patterns are the ones of adblock.UrlUtils.
 */
public final class UrlUtils
{
	/**
	 * Text is an address when it starts with a scheme (http://, about:, javascript:, ...) or is a
	 * domain such as "www.example.com" or "example.com:8080/path" with no space in it; anything
	 * else is searched for.
	 */
	public static boolean isSearchTerm(String text) {
		// Trimmed, so spaces at either end don't count in the space test below.
		String input = text.trim();
		if (com.kk.browser.utils.adblock.UrlUtils.URL_PATTERN.matcher(input).matches()) {
			return false;
		}
		if (input.indexOf(' ') != -1) {
			return true;
		}
		String host = input;
		// The host is cut at the first '/' and then at the first ':'. "example.com:8080/path" is
		// checked as "example.com".
		int end = host.indexOf('/');
		if (end != -1) {
			host = host.substring(0, end);
		}
		end = host.indexOf(':');
		if (end != -1) {
			host = host.substring(0, end);
		}
		return !com.kk.browser.utils.adblock.UrlUtils.DOMAIN_PATTERN.matcher(host).matches();
	}

	/**
	 * An address to load: the text as typed when it has a scheme, else with "http://" before it.
	 */
	public static String formatUrl(String url) {
		String input = url.trim();
		if (com.kk.browser.utils.adblock.UrlUtils.URL_PATTERN.matcher(input).matches()) {
			return input;
		}
		return "http://" + input;
	}

	/**
	 * The saved search engine's search address for text, the text URL-encoded as UTF-8.
	 */
	public static String buildSearchUrl(Context context, String text) {
		String query;
		try {
			// The text is trimmed before encoding, and a space inside it becomes "+".
			query = URLEncoder.encode(text.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this can't happen.
			throw new AssertionError(e);
		}
		return getSearchPrefix(AppConfig.getSearchEngineType(context)) + query;
	}

	/**
	 * The address to which an engine's query is appended; an unknown engine searches with baidu,
	 * the default engine.
	 */
	private static String getSearchPrefix(String engine) {
		// The list is rebuilt on every search. An engine name matching none of its items falls
		// through to baidu.
		for (SearchEngineItem item : SearchEngineLoader.load()) {
			if (item.getName().equals(engine)) {
				return item.getSearchUrl();
			}
		}
		return SearchEngines.baiduSearchPrefix;
	}

	/**
	 * The key a search word is saved under: the text with each run of white space made one space.
	 */
	public static String toSearchKey(String text) {
		// For example, "a \t b" gives "a b". Spaces at either end are kept, each run as one space.
		return text.replaceAll("\\s+", " ");
	}

	public static boolean isBlank(String text) {
		// Both null and text of white space only count as blank.
		return text == null || text.trim().length() == 0;
	}
}
