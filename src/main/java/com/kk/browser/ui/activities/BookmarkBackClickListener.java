/*
 * Tapping the back row finishes BookmarkActivity without calling setResult, so a caller waiting
 * for a result gets RESULT_CANCELED.
 */
package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Closes the bookmark list without a result.
 */
final class BookmarkBackClickListener implements View.OnClickListener {

	final BookmarkActivity activity;

	BookmarkBackClickListener(BookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
