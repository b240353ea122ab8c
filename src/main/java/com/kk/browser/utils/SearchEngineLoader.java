package com.kk.browser.utils;

import android.content.Context;

import com.kk.browser.data.model.SearchEngineItem;

import java.util.ArrayList;

/**
 * The engines the search screens offer outside the Chinese locale (there the engine is baidu).
 * The first is the one used when none was chosen. Their icons come with the start page data.
 */
public final class SearchEngineLoader {

	private static ArrayList<SearchEngineItem> engines = null;

	/**
	 * The list is the same for every context.
	 */
	public SearchEngineLoader(Context context) {
	}

	/**
	 * Builds the engine list afresh and keeps it for getEngines.
	 */
	public static ArrayList<SearchEngineItem> load() {
		ArrayList<SearchEngineItem> list = new ArrayList<SearchEngineItem>();
		// Removing "%s" turns each template into a prefix that the query is appended to, as
		// Google's already is.
		list.add(new SearchEngineItem("yahoo", "Yahoo", SearchEngines.yahooSearchTemplate.replace("%s", "")));
		list.add(new SearchEngineItem("google", "Google", SearchEngines.googleSearchPrefix));
		list.add(new SearchEngineItem("bing", "Bing", SearchEngines.bingSearchTemplate.replace("%s", "")));
		// Each load replaces the kept list, so getEngines sees the newest one.
		engines = list;
		return list;
	}

	/**
	 * The list of the last load, null before any.
	 */
	public static ArrayList<SearchEngineItem> getEngines() {
		return engines;
	}
}
