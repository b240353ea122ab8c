/*
 * Requests a new layout of the HorizontalListView each time it runs.
 */
package com.kk.browser.ui.components;

final class LayoutRequestRunnable implements Runnable {
	
	final HorizontalListView view;
	LayoutRequestRunnable(HorizontalListView listView) {
        view = listView;
    }

	@Override
	public final void run() {
        view.requestLayout();
    }
}
