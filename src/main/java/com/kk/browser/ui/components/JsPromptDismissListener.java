package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Back key or outside tap on a prompt dialog also cancels the result, like the cancel button.
 */
final class JsPromptDismissListener implements DialogInterface.OnCancelListener {

	JsPromptDismissListener(BrowserChromeClient browserchromeclient,
			JsPromptResult jspromptresult) {
		owner = browserchromeclient;
		result = jspromptresult;
	}

	private final JsPromptResult result;
	final BrowserChromeClient owner;

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		result.cancel();
	}
}
