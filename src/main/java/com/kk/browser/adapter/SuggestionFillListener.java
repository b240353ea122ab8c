/*
 * Copies the suggestion's url into the input box by moving the adapter's shared cursor to the
 * captured position, which also changes where other readers find the cursor.
 */
package com.kk.browser.adapter;

import android.view.View;

final class SuggestionFillListener implements View.OnClickListener {

	final UrlSuggestionAdapter adapter;
	private final int position;

	SuggestionFillListener(UrlSuggestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.cursor.moveToPosition(position);
		adapter.urlInput.setText(adapter.cursor
			.getString(adapter.cursor.getColumnIndex("url")));
	}
	
}
