/*
 * Cancels the held JsPromptResult on a dialog button click, so the page's prompt call returns null
 * rather than any typed text.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelClickListener implements
		DialogInterface.OnClickListener {
	JsPromptCancelClickListener(BrowserChromeClient owner,
			JsPromptResult result) {
		this.owner = owner;

		this.result = result;
	}

	private final JsPromptResult result;
	final BrowserChromeClient owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
