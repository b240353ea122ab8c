/*
 * Cancels the pending HttpAuthHandler when the auth dialog's Cancel button is pressed, so the
 * challenge is answered without sending any credentials.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

final class HttpAuthCancelClickListener implements DialogInterface.OnClickListener {
    private final HttpAuthHandler httpAuthHandler;
    
	HttpAuthCancelClickListener(final BrowserWebViewClient webViewClient,
                                     final HttpAuthHandler handler) {
        client = webViewClient;
        httpAuthHandler = handler;
    }

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
        httpAuthHandler.cancel();
    }
	
	final BrowserWebViewClient client;
}
