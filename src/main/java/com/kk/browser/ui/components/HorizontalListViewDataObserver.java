/*
 * Keeps HorizontalListView in step with its adapter. A data change is handled under the view's
 * lock, and an invalidation resets the view; both then redraw and relayout it.
 */
package com.kk.browser.ui.components;

import android.database.DataSetObserver;

final class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView view;

	HorizontalListViewDataObserver(HorizontalListView listView) {
		view = listView;
	}

	@Override
	public final void onChanged() {
		synchronized (view) {
			view.handleDataChanged();
		}
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		view.reset();
		view.invalidate();
		view.requestLayout();
	}

}
