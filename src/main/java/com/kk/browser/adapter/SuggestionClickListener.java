/*
 * Handles a tap on a URL suggestion row. It reads the URL text from the row's AutocompleteUrl view
 * and loads the resolved address in the main browser activity, or the raw text when resolution
 * returns null. It then logs an input_url event and closes the suggestion activity; empty text
 * instead shows a toast and leaves it open.
 */
package com.kk.browser.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.UrlResolver;

final class SuggestionClickListener implements View.OnClickListener {

	final UrlSuggestionAdapter adapter;

	SuggestionClickListener(UrlSuggestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		String url = ((TextView) v.findViewById(R.id.AutocompleteUrl)).getText().toString();
		if (url != null && url.length() != 0) {
			UrlResolver resolver = new UrlResolver(adapter.activity);
			String resolvedUrl = resolver.resolve(url);
			if (resolvedUrl != null) {
				BrowserMainActivity.getInstance().loadUrl(resolvedUrl);
			} else {
				BrowserMainActivity.getInstance().loadUrl(url);
			}
			BrowserStatUtil.onEvent(adapter.activity, 
				"input_url", url);
			adapter.activity.finish();
		} else {
			Toast.makeText(adapter.activity, R.string.input_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
