package com.kk.browser.ui.activities;

import android.widget.CompoundButton;

/**
 * Keeps selectedItems in step with the row boxes: each box carries its bookmark _id as a Long
 * tag. The delete button is highlighted while something is selected.
 */
final class BookmarkCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final BookmarkActivity activity;

	BookmarkCheckChangeListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Long id = (Long) buttonView.getTag();
		if (isChecked) {
			// The contains check keeps an id from being listed twice when a box is checked again.
			if (!activity.selectedItems.contains(id)) {
				activity.selectedItems.add(id);
			}
		} else {
			// id is a Long, so this removes the value, not an index.
			activity.selectedItems.remove(id);
		}
		BookmarkActivity.updateButtonColor(activity, activity.selectedItems, activity.clearButton);
	}
}
