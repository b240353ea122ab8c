/*
 * Handles delete while in edit mode, but only asks: the deletion itself happens in
 * deleteConfirmListener once the dialog is confirmed.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.utils.DialogUtils;

/**
 * Asks before deleting the selected bookmarks; with nothing selected it only says so.
 */
final class BookmarkDeleteSelectedListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkDeleteSelectedListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.selectedItems.isEmpty()) {
			Toast.makeText(activity, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is kept on the activity so the confirm listener can dismiss it before
		// deleting.
		activity.dialog = DialogUtils.showConfirmDialog(activity, R.string.delete, activity.deleteConfirmListener, true);
	}
}
