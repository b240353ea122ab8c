package com.kk.browser.ui.components;

/**
 * Asks the list for a new layout pass when run later from a queue.
 */
final class LayoutRequestRunnable implements Runnable {
	
	final HorizontalListView view;
	LayoutRequestRunnable(HorizontalListView horizontallistview) {
        view = horizontallistview;
    }

	@Override
	public final void run() {
        view.requestLayout();
    }
}
