package com.kk.browser.data.model;

/**
 * One search engine of the engine list: its name (also the name of its icon file), the label
 * shown in the engine popup and the address to which the query is appended.
 */
public final class SearchEngineItem {
	/**
	 * name is also the base of the icon file's name, so renaming an engine needs its file under
	 * files/startpage/img/ renamed too.
	 */
	private final String name;
	private final String label;
	private final String searchUrl;

	public SearchEngineItem(String name, String label, String searchUrl) {
		this.name = name;
		this.label = label;
		this.searchUrl = searchUrl;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	/**
	 * The icon under files/startpage/img/ that ships with the start page, e.g. "yahoo.png".
	 */
	public String getIconFileName() {
		return name + ".png";
	}
}
