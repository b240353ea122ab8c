/*
 * On click, dismisses the client's dialog and then cancels the SslErrorHandler stored in
 * BrowserWebViewClient.
 */
package com.kk.browser.ui.components;

import android.view.View;

final class SslCancelClickListener implements android.view.View.OnClickListener {

	final BrowserWebViewClient client;

	@Override
	public final void onClick(View view) {
		client.dialog.dismiss();
		client.sslHandler.cancel();
	}

	SslCancelClickListener(BrowserWebViewClient webViewClient){
		client = webViewClient;
	}
}
