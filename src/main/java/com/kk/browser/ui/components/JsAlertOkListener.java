package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of a JavaScript alert. Confirming the JsResult lets the page's alert call return.
 */
final class JsAlertOkListener implements DialogInterface.OnClickListener {

	private final JsResult mResult;

	JsAlertOkListener(BrowserChromeClient browserchromeclient, JsResult jsresult) {
		owner = browserchromeclient;
		mResult = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int arg1) {
		mResult.confirm();
	}

	final BrowserChromeClient owner;
}
