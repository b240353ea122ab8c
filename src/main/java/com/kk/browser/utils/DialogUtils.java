package com.kk.browser.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.kk.browser.R;

/**
 * The app's dialogs: confirm, message, a two-way choice, a progress dialog, and the window style
 * of its own custom dialogs.
 */
public final class DialogUtils {

	/**
	 * OK runs okListener (when given) and Cancel closes the dialog. The listener gets the OK
	 * button as its view.
	 */
	public static Dialog showConfirmDialog(Context context, int messageId,
			View.OnClickListener okListener, boolean cancelable) {
		// With cancelable false, only the buttons close the dialog.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.prompt)
				.setMessage(messageId)
				.setPositiveButton(R.string.ok, null)
				.setNegativeButton(R.string.cancel, null)
				.setCancelable(cancelable)
				.create();
		// AlertDialog creates its buttons in show(); before that, getButton returns null and
		// nothing could be bound.
		dialog.show();
		// Replaces the default handling, so the dialog closes here before okListener runs.
		bindButton(dialog, AlertDialog.BUTTON_POSITIVE, okListener);
		return dialog;
	}

	public static Dialog showMessageDialog(Context context, int messageId) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.prompt)
				.setMessage(messageId)
				.setPositiveButton(R.string.ok, null)
				.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Two buttons with the given texts, each closing the dialog and running its listener.
	 */
	public static Dialog showChoiceDialog(Context context, int firstTextId, int secondTextId,
			int messageId, View.OnClickListener firstListener, View.OnClickListener secondListener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.prompt)
				.setMessage(messageId)
				.setPositiveButton(firstTextId, null)
				.setNegativeButton(secondTextId, null)
				.create();
		// Must run before bindButton, for the same reason as in showConfirmDialog.
		dialog.show();
		bindButton(dialog, AlertDialog.BUTTON_POSITIVE, firstListener);
		bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, secondListener);
		return dialog;
	}

	/**
	 * A shown, non-cancelable spinner; whoever starts the work dismisses it.
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Centres the dialog's window at 85% of the screen width.
	 */
	public static void applyDialogStyle(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = window.getAttributes();
		// On a 1080 px wide screen the dialog is 918 px wide.
		params.width = (int) (metrics.widthPixels * 0.85f);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	private static void bindButton(final Dialog dialog, int which,
			final View.OnClickListener listener) {
		// dialog must be an AlertDialog. A button that is missing (not set up) gets no listener.
		Button button = ((AlertDialog) dialog).getButton(which);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closed first, so the dialog is gone even when listener is null.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(view);
				}
			}
		});
	}
}
