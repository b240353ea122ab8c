package com.kk.browser.ui.activities;

import com.kk.browser.utils.HttpCallback;

/**
 * Hands the server's answer to a feedback commit to the activity's handler: what 1 with the body
 * on success, what 0 on failure.
 */
final class FeedbackCallback implements HttpCallback {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	@Override
	public void onSuccess(String response) {
		// Posted to the handler so the parsing and UI work happen on its main-thread looper.
		this.activity.handler.obtainMessage(1, response).sendToTarget();
	}

	@Override
	public void onFailure(Exception error) {
		this.activity.handler.sendEmptyMessage(0);
	}
}
