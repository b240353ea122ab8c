/*
 * Click listener bound to one bookmark row's checkbox; on each click it writes the checkbox's
 * current checked state into the adapter's checkedStates map under the row position captured at
 * bind time.
 */
package com.kk.browser.adapter;

import android.view.View;
import android.widget.CheckBox;

final class BookmarkCheckListener implements View.OnClickListener {

	final BookmarkCursorAdapter adapter;
	private final int position;
	private final CheckBox checkBox;

	BookmarkCheckListener(BookmarkCursorAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			adapter.checkedStates.put(this.position, this.checkBox.isChecked());
		} else {
			adapter.checkedStates.put(this.position, this.checkBox.isChecked());
		}
	}
	
}
