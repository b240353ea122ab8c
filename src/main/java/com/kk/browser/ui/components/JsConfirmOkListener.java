package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of a JavaScript confirm dialog. It answers the page's JsResult positively.
 */
final class JsConfirmOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		mResult.confirm();
	}

	JsConfirmOkListener(BrowserChromeClient browserchromeclient,
			JsResult jsresult) {
		owner = browserchromeclient;

		mResult = jsresult;
	}

	private final JsResult mResult;
	final BrowserChromeClient owner;
}
