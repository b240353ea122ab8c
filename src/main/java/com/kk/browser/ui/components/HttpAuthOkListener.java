/*
 * Handles the auth dialog's OK button. It reads the username and password typed into the dialog
 * view, has the activity store them for the host and realm, and then proceeds with them on the
 * handler.
 */
package com.kk.browser.ui.components;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.kk.browser.R;

final class HttpAuthOkListener implements DialogInterface.OnClickListener {
    private final View dialogView;
    private final HttpAuthHandler authHandler;
    private final String host;
    private final String realm;

    
	HttpAuthOkListener(final BrowserWebViewClient webViewClient, final View dialogView, final String host,
                              final String realm, final HttpAuthHandler httpAuthHandler) {

		client = webViewClient;
        this.dialogView = dialogView;
        this.host = host;
        this.realm = realm;
        this.authHandler = httpAuthHandler;
    }

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
        // The text is taken as typed, so blank fields are stored and sent just as they are, never
        // as null.
        final String username = ((EditText) dialogView.findViewById(R.id.username_edit)).getText().toString();
        final String password = ((EditText) dialogView.findViewById(R.id.password_edit)).getText().toString();

        // Save the username and password
        client.activity.setHttpAuth(host, realm, username, password);
        authHandler.proceed(username, password);
    }
	
	final BrowserWebViewClient client;
}
