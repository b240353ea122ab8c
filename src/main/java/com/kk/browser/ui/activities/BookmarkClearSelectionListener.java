package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

/**
 * The complete button: unchecks every row, empties the selection and leaves edit mode, so the
 * list looks as it did on opening.
 */
final class BookmarkClearSelectionListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkClearSelectionListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Boxes are reset before edit mode ends, so the rows redrawn below show none checked.
		activity.adapter.resetCheckedStates();
		activity.selectedItems.clear();
		activity.adapter.setEditMode(false);
		activity.adapter.notifyDataSetChanged();
		activity.selectAllButton.setVisibility(View.GONE);
		activity.completeButton.setVisibility(View.GONE);
		// The delete button gets its highlight color back, as outside edit mode.
		activity.clearButton.setTextColor(activity.getResources().getColor(R.color.highlight));
	}
}
