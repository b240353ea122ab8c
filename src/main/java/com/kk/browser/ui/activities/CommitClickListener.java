/*
 * Passes a tap on the feedback screen's send button straight to FeedbackActivity.commit, along
 * with the screen it was built for.
 */
package com.kk.browser.ui.activities;

import android.view.View;

/**
 * The feedback screen's send button.
 */
final class CommitClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	CommitClickListener(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	@Override
	public final void onClick(View view) {
		FeedbackActivity.commit(this.activity);
	}
}
