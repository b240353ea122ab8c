package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press starts edit mode: rows show their boxes and edit buttons, and select all and
 * complete appear. Nothing is selected yet, so the delete button is dimmed.
 */
final class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {

	final BookmarkActivity activity;

	BookmarkLongClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	static void enterEditMode(BookmarkActivity activity) {
		// Does nothing when already in edit mode, so a repeated long press keeps the selection.
		if (!activity.adapter.isEditMode()) {
			activity.adapter.setEditMode(true);
			// Redraws the visible rows so they show their boxes and edit buttons at once.
			activity.listView.invalidateViews();
			activity.selectAllButton.setVisibility(View.VISIBLE);
			activity.completeButton.setVisibility(View.VISIBLE);
			BookmarkActivity.updateButtonColor(activity, activity.selectedItems, activity.clearButton);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		enterEditMode(activity);
		// true consumes the press, so no item click follows it.
		return true;
	}
}
