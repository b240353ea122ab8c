package com.kk.browser.ui.activities;

import android.view.View;

/**
 * The feedback screen's back row: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	BackClickListener(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	@Override
	public final void onClick(View view) {
		// No result is set, so the caller gets RESULT_CANCELED.
		this.activity.finish();
	}
}
