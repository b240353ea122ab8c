/*
 * Cancels the HttpAuthHandler when the auth dialog is cancelled, as by the back key or an outside
 * tap, so the challenge is not left unanswered.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

final class HttpAuthDismissListener implements DialogInterface.OnCancelListener {
    private final HttpAuthHandler httpAuthHandler;
    
	HttpAuthDismissListener(final BrowserWebViewClient webViewClient,
                                final HttpAuthHandler handler) {
        client = webViewClient;
        httpAuthHandler = handler;
    }

	@Override
	public final void onCancel(final DialogInterface dialog) {
        httpAuthHandler.cancel();
    }
	
	final BrowserWebViewClient client;
}
