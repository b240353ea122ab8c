/*
 * Reacts to page events from a CustomWebViewTab for BrowserMainActivity. It reports page starts
 * and finishes, replaces failed http(s) loads with a local error page, answers HTTP auth
 * challenges from stored credentials or a dialog, and decides which URLs leave the WebView for
 * other apps. The two-argument constructor sets newWindowFlag, which is passed with each page
 * start to setLoadingState until the first page finish clears it. The auth dialog's buttons are
 * separate listener classes that hold this client and the HttpAuthHandler and finish the request.
 */
package com.kk.browser.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BrowserStatUtil;

import java.net.URISyntaxException;

public final class BrowserWebViewClient extends WebViewClient {
	BrowserMainActivity activity;
	/**
	 * These fields are package-private so the SSL click listeners can reach them; those listeners
	 * dismiss dialog and then proceed or cancel sslHandler.
	 */
	Dialog dialog;
	SslErrorHandler sslHandler;
	private boolean newWindowFlag;
	private View.OnClickListener sslProceedListener;
	private View.OnClickListener sslCancelListener;

	public BrowserWebViewClient(final BrowserMainActivity browser) {
		dialog = null;
		newWindowFlag = false;
		sslProceedListener = new SslProceedClickListener(this);
		sslCancelListener = new SslCancelClickListener(this);
		activity = browser;
	}

	public BrowserWebViewClient(final BrowserMainActivity browser, final boolean isNewWindow) {
		dialog = null;
		newWindowFlag = false;
		sslProceedListener = new SslProceedClickListener(this);
		sslCancelListener = new SslCancelClickListener(this);
		activity = browser;
		newWindowFlag = isNewWindow;
	}

	/**
	 * Returns TRUE once a parsed Intent has been passed to startActivity, even when no activity
	 * takes it. Returns FALSE when parsing fails or anything else throws.
	 */
	private Boolean launchIntentUri(final String uri) {
		try {
			Intent intent;
			try {
				intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
				return Boolean.valueOf(false);
			}
			if (intent != null) {
				// The browsable category and the cleared component let the system pick the target
				// from the intent's action and data, not from a name set by the page. setSelector
				// only exists from API 15, which is why the version is checked.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}

				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}

				return Boolean.valueOf(true);

			}
		} catch (Exception exception) {
		}
		return Boolean.valueOf(false);
	}

	private static boolean isExternalScheme(final String url) {
		boolean isExt = false;
		if (url.startsWith("vnd.")) {
			isExt = true;
		} else if (url.startsWith("rtsp://")) {
			isExt = true;
		} else if (url.startsWith("itms://")) {
			isExt = true;
		} else if (url.startsWith("wtai://")) {
			isExt = true;
		} else if (url.startsWith("tel://")) {
			isExt = true;
		} else if (url.startsWith("sms:")) {
			isExt = true;
		} else if (url.startsWith("market://")) {
			isExt = true;
		} else if (url.startsWith("itpc://")) {
			isExt = true;
		}
		return isExt;
	}

	@Override
	public final void onPageFinished(final WebView webview, final String url) {
		activity.onPageFinished((CustomWebViewTab) webview);
		newWindowFlag = false;
		super.onPageFinished(webview, url);
		webview.requestFocus(View.FOCUS_DOWN);
	}

	@Override
	public final void onPageStarted(final WebView webview, final String currentUrl, final Bitmap bitmap) {
		((CustomWebViewTab)webview).notifyPageStarted();
		activity.setLoadingState(currentUrl, newWindowFlag);
		super.onPageStarted(webview, currentUrl, bitmap);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		String lang = "zh";
		if(!AppUtils.isChineseLocale(activity)){
			lang = "en";
		}
		// Show the local error page for failed http(s) loads
		if (failingUrl.startsWith("http")) {
			view.loadUrl("file:///data/data/com.kk.browser/files/out_time_page/index.html?url="+failingUrl+"&lang="+lang);
			BrowserStatUtil.onEvent(activity, "onReceivedError", failingUrl);
			activity.setSavedUrl(failingUrl);
		}
	}

	@Override
	public final void onReceivedHttpAuthRequest(final WebView webview, final HttpAuthHandler handler, final String host, final String realm) {
		String username = null;
		String password = null;

		// Stored credentials are looked up only when the handler allows reuse, and only an array
		// of exactly two entries counts, username then password. If either is missing, the dialog
		// opens, pre-filled with whatever was found.
		boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword() && webview != null;
		if (reuseHttpAuthUsernamePassword) {
			String[] credentials = webview.getHttpAuthUsernamePassword(host, realm);
			if (credentials != null && credentials.length == 2) {
				username = credentials[0];
				password = credentials[1];
			}
		}

		if (username != null && password != null) {
			handler.proceed(username, password);
		} else {
			final View dialogView = LayoutInflater.from(activity).inflate(R.layout.http_authentication_dialog, null);

			if (username != null) {
				final EditText usernameEdit = (EditText) dialogView.findViewById(R.id.username_edit);
				usernameEdit.setText(username);
			}
			if (password != null) {
				final EditText passwordEdit = (EditText) dialogView.findViewById(R.id.password_edit);
				passwordEdit.setText(password);
			}

			// OK saves the pair and proceeds. The Cancel button and cancelling the dialog with
			// back or an outside tap both cancel the handler, so the challenge is answered on any
			// of these exits.
			AlertDialog.Builder httpAuthBuilder = new AlertDialog.Builder(activity).setTitle(String.format(activity.getString(R.string.http_authentication_title), host, realm))
					.setIcon(android.R.drawable.ic_dialog_alert).setView(dialogView)
					.setPositiveButton(R.string.proceed, new HttpAuthOkListener(this, dialogView, host, realm, handler))
					.setNegativeButton(R.string.cancel, new HttpAuthCancelClickListener(this, handler))
					.setOnCancelListener(new HttpAuthDismissListener(this, handler));
			final AlertDialog httpAuthDialog = httpAuthBuilder.create();
			httpAuthDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			httpAuthDialog.show();

			// Show the keyboard, since a field is pre-selected
			dialogView.findViewById(R.id.username_edit).requestFocus();
		}
	}

	// handle ssl error
	@Override
	public final void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
		try {
			// Each SSL error is cancelled at once, so the load stops without a prompt. The handler
			// is still kept in sslHandler, where the SSL click listeners read it.
			sslHandler = handler;
			if (sslHandler != null) {
				sslHandler.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
		boolean shouldOverride = false;
		// These schemes go to an ACTION_VIEW intent and are never loaded in the page. If no app
		// takes them, the tap does nothing.
		if ((url != null && url.startsWith("mailto:")) || url.startsWith("geo:") || url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			return true;
		}

		final String scheme = Uri.parse(url).getScheme();
		// In private browsing this block is skipped and shouldOverride stays false, so only the
		// later checks decide; outside it, external schemes go to handleSpecialUrl here.
		if (!webview.isPrivateBrowsingEnabled()) {
			// The checks run in order: intent:, then the external prefixes, then an email link
			// under the last touch, then http(s), which stays in the WebView. Any other scheme,
			// such as javascript: or about:, is reported as overridden and not loaded. A failed
			// intent: launch leaves shouldOverride false for the checks below.
			if (scheme.equals("intent")) {
				shouldOverride = launchIntentUri(url);
			} else if (isExternalScheme(url)) {
				activity.handleSpecialUrl(url);
				shouldOverride = true;
			} else if (webview.getHitTestResult() != null && webview.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
				activity.openExternalUrl(url);
				shouldOverride = true;
			} else if (scheme.equals("http") || scheme.equals("https")) {
				shouldOverride = false;
			} else {
				shouldOverride = true;
			}
		}
		// Reached with http(s), a failed intent: launch, or any URL in private browsing. Whatever
		// passes neither external test is left to the WebView after the tab is told a load begins.
		if (!shouldOverride) {
			if (isExternalScheme(url)) {
				activity.handleSpecialUrl(url);
			} else if (webview.getHitTestResult() != null && webview.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
				activity.openExternalUrl(url);
			} else {
				((CustomWebViewTab) webview).notifyUrlLoading();
				BrowserMainActivity.placeholder();
				return false;
			}
		}
		return true;
	}

}
