package com.kk.browser.ui.widget.engine;

import android.graphics.drawable.Drawable;

/**
 * One row of the engine popup: the engine's name, the label shown and its icon.
 */
public final class EngineItem {
	private final String name;
	private final String label;
	private final Drawable icon;

	public EngineItem(String name, String label, Drawable icon) {
		this.name = name;
		this.label = label;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the popup in this package reads the label.
	 */
	String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}
}
