package com.kk.browser.ui.activities;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: Android's AlertDialog, built through its Builder.
 */
public final class KKAlertDialog {

	private KKAlertDialog() {
	}

	/**
	 * Adds nothing; every option and create() come from AlertDialog.Builder.
	 */
	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
