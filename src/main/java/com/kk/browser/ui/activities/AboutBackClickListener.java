package com.kk.browser.ui.activities;

import android.view.View;

/**
 * The about screen's back row: closes the screen.
 */
final class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onClick(View view) {
		// No result is set, so the caller gets RESULT_CANCELED.
		this.activity.finish();
	}
}
