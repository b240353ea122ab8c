/*
 * Confirms the held JsResult when the dialog button is clicked, so the page's waiting JavaScript
 * call can return.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {

	private final JsResult result;

	JsAlertOkListener(BrowserChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

	final BrowserChromeClient owner;
}
