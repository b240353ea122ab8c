/*
 * Cancel button of the bookmark editor: the edited fields are dropped, because persistBookmark is
 * never called.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Closes the editor without saving.
 */
final class BookmarkCancelClickListener implements View.OnClickListener {

	final BookmarkEditActivity activity;

	BookmarkCancelClickListener(BookmarkEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// This is set before finish so the opener sees RESULT_CANCELED rather than RESULT_OK.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
