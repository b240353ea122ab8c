package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of a JavaScript confirm dialog, and its back key or outside tap. The page's
 * confirm call then sees a negative answer.
 */
final class JsConfirmCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	JsConfirmCancelListener(BrowserChromeClient owner,
			JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	private final JsResult result;
	final BrowserChromeClient owner;

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		result.cancel();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}

}
