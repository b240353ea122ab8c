/*
 * Answers a JavaScript prompt with whatever is in the dialog's JavaScriptPromptInput field when
 * its button is clicked. The page's prompt call then returns that text rather than the null a
 * cancel gives.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.kk.browser.R;

final class JsPromptOkListener implements DialogInterface.OnClickListener {

	private final View dialogView;
	private final JsPromptResult result;

	JsPromptOkListener(BrowserChromeClient owner, View view, JsPromptResult result) {
		this.owner = owner;
		dialogView = view;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String value = ((EditText) dialogView.findViewById(R.id.JavaScriptPromptInput)).getText().toString();
		result.confirm(value);
	}

	final BrowserChromeClient owner;
}
