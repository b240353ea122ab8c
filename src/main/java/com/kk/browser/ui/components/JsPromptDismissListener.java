/*
 * Cancels the JsPromptResult when the prompt dialog is cancelled by the back key or an outside
 * tap. The page gets the same null as from the cancel button.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptDismissListener implements DialogInterface.OnCancelListener {

	JsPromptDismissListener(BrowserChromeClient owner,
			JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	private final JsPromptResult result;
	final BrowserChromeClient owner;

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
