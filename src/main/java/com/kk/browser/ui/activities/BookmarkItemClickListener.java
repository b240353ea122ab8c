package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped bookmark: its url goes back to the main screen.
 */
final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

	final BookmarkActivity activity;

	BookmarkItemClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used as the cursor row, so the list must show the cursor's rows in
		// order.
		activity.cursor.moveToPosition(position);
		BookmarkActivity.finishWithUrl(activity, activity.cursor.getString(activity.cursor.getColumnIndex("url")));
	}
}
