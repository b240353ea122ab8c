/*
 * Runs from the confirm dialog: it deletes the selected ids one row at a time, then rebuilds the
 * list state from the requeried cursor.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.providers.BookmarkProvider;

/**
 * Deletes the selected bookmarks once confirmed and refreshes the list. When none remain, edit
 * mode ends and the empty view shows.
 */
final class BookmarkDeleteConfirmListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkDeleteConfirmListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		for (Object id : activity.selectedItems) {
			BookmarkProvider.deleteById(activity.getContentResolver(), (Long) id);
			// Removing the id from bookmarkIds as well keeps select all from choosing rows that
			// are gone.
			activity.bookmarkIds.remove(id);
		}
		activity.selectedItems.clear();
		// requery reloads the rows so that getCount below reflects the deletions.
		activity.cursor.requery();
		activity.adapter.resetCheckedStates();
		activity.adapter.notifyDataSetChanged();
		BookmarkActivity.updateButtonColor(activity, activity.selectedItems, activity.clearButton);
		if (activity.cursor.getCount() == 0) {
			// This runs the complete button's own handler to leave edit mode and hide select all
			// and complete.
			activity.completeButton.performClick();
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
		}
	}
}
