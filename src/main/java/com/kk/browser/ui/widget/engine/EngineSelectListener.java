package com.kk.browser.ui.widget.engine;

/**
 * Told which row of an engine popup was tapped; tag is that item's name.
 */
public interface EngineSelectListener {
	/**
	 * position is the row's index in the order rows were added, as getItem takes it.
	 */
	void onEngineSelected(EngineList engineList, int position, String tag);
}
