package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of a JavaScript confirm dialog. The page's confirm call then sees a negative
 * answer.
 */
final class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	JsConfirmCancelListener(BrowserChromeClient browserchromeclient,
			JsResult jsresult) {
		owner = browserchromeclient;
		mResult = jsresult;
	}

	private final JsResult mResult;
	final BrowserChromeClient owner;

	@Override
	public final void onClick(DialogInterface dialoginterface, int whichButton) {
		mResult.cancel();
	}

}
