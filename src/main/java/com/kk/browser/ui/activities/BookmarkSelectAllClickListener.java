/*
 * Marks every row in the adapter and makes the selection exactly the list of known bookmark ids.
 */
package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Checks every row and selects every bookmark id.
 */
final class BookmarkSelectAllClickListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkSelectAllClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.adapter.selectAll();
		// Clearing first stops ids that were already selected from being added twice.
		activity.selectedItems.clear();
		activity.selectedItems.addAll(activity.bookmarkIds);
		activity.adapter.notifyDataSetChanged();
		BookmarkActivity.updateButtonColor(activity, activity.selectedItems, activity.clearButton);
	}
}
