/*
 * Confirms the held JsResult on a dialog button click, so a JavaScript confirm call made by the
 * page sees a positive answer.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

	JsConfirmOkListener(BrowserChromeClient owner,
			JsResult result) {
		this.owner = owner;

		this.result = result;
	}

	private final JsResult result;
	final BrowserChromeClient owner;
}
