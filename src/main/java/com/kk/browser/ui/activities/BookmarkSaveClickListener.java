package com.kk.browser.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Copies the title and url fields into the activity, saves them and closes with RESULT_OK, the
 * result BookmarkActivity waits for.
 */
final class BookmarkSaveClickListener implements View.OnClickListener {

	final BookmarkEditActivity activity;

	BookmarkSaveClickListener(BookmarkEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The fields are copied first, because persistBookmark saves from these activity fields.
		activity.bookmarkTitle = activity.titleEdit.getText().toString();
		activity.bookmarkUrl = activity.urlEdit.getText().toString();
		BookmarkEditActivity.persistBookmark(activity);
		// Must be set before finish to reach BookmarkActivity.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
