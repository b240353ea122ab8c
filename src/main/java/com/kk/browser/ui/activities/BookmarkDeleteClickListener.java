package com.kk.browser.ui.activities;

import android.view.View;

/**
 * The delete button: outside edit mode it starts edit mode, in edit mode it deletes the selected
 * bookmarks (after confirming).
 */
final class BookmarkDeleteClickListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkDeleteClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same button, two roles: in edit mode it asks to delete the selection, otherwise it only
		// enters edit mode.
		if (activity.adapter.isEditMode()) {
			activity.deleteSelectedListener.onClick(v);
		} else {
			BookmarkLongClickListener.enterEditMode(activity);
		}
	}
}
