/*
 * Reloads the bookmark from the store by the tagged id, so the editor starts from the stored title
 * and url rather than from the row's view.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.view.View;

import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.providers.BookmarkProvider;

/**
 * A row's edit button (tagged with the bookmark _id) opens BookmarkEditActivity on that
 * bookmark, for request code 1.
 */
final class BookmarkItemEditClickListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkItemEditClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a Long; it is unboxed here.
		long id = (Long) v.getTag();
		HistoryItem bookmark = BookmarkProvider.getBookmarkById(activity.getContentResolver(), id);
		Intent intent = new Intent(activity, BookmarkEditActivity.class);
		intent.putExtra("EXTRA_ID_BOOKMARK_ID", id);
		intent.putExtra("EXTRA_ID_BOOKMARK_TITLE", bookmark.getTitle());
		intent.putExtra("EXTRA_ID_BOOKMARK_URL", bookmark.getUrl());
		// On save the editor finishes with RESULT_OK, and on cancel with RESULT_CANCELED.
		activity.startActivityForResult(intent, 1);
	}
}
