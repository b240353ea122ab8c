package com.kk.browser.ui.activities;

import android.view.View;

/**
 * Closes the history editor, as its back button does.
 */
final class HistoryEditClickListener implements View.OnClickListener {

	final HistoryEditActivity activity;

	HistoryEditClickListener(HistoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// No result is set; nothing is saved or discarded here.
		activity.finish();
	}
}
