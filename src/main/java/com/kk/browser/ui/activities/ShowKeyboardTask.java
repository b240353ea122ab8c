package com.kk.browser.ui.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for the focused title field, then stops the timer that ran it.
 */
final class ShowKeyboardTask extends TimerTask {

	final BookmarkEditActivity activity;

	ShowKeyboardTask(BookmarkEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.titleEdit, 0);
		// Cancelling the timer from inside its own task stops any later run, so the keyboard is
		// asked for once per schedule.
		activity.keyboardTimer.cancel();
	}
}
