package com.kk.browser.ui.activities;

import android.view.View;

/**
 * What a selectable list tells its screen. HistoryEditAdapter calls onSelectionChanged whenever a
 * row's box is bound or changed; a screen that does not follow those changes keeps this empty
 * default.
 */
public abstract class SelectionCallback {

	public abstract boolean select(View view, long id);

	public abstract boolean isMultiselectEnabled();

	/**
	 * Called on every bind as well as every change, so work done here runs often.
	 */
	public void onSelectionChanged() {
	}
}
