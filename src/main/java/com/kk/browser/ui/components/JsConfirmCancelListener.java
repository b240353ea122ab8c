package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of a JavaScript confirm dialog, and its back key or outside tap. The page's
 * confirm call then sees a negative answer.
 */
final class JsConfirmCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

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

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		mResult.cancel();
	}

}
