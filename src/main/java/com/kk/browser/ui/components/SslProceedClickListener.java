/*
 * On click, dismisses the client's dialog and then lets the stored SslErrorHandler proceed despite
 * the certificate error.
 */
package com.kk.browser.ui.components;

import android.view.View;

final class SslProceedClickListener implements android.view.View.OnClickListener {

	final BrowserWebViewClient client;

	SslProceedClickListener(BrowserWebViewClient webViewClient){
		client = webViewClient;
	}

	@Override
	public final void onClick(View view) {
		client.dialog.dismiss();
		client.sslHandler.proceed();
	}
}
