/*
 * Runs on a tap of one history row's checkbox, after the toggle has already fired
 * HistoryCheckChangeListener; it stores the checkbox's current state under the row position and
 * notifies the adapter's callback again.
 */
package com.kk.browser.adapter;

import android.view.View;
import android.widget.CheckBox;

final class HistoryCheckClickListener implements View.OnClickListener {
	
	final HistoryEditAdapter adapter;
	private final CheckBox checkBox;
	private final int position;

	HistoryCheckClickListener(HistoryEditAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.checkBox.isChecked()) {
			adapter.checkedStates.put(this.position, this.checkBox.isChecked());
			adapter.callback.onSelectionChanged();
		} else {
			adapter.checkedStates.put(this.position, this.checkBox.isChecked());
			adapter.callback.onSelectionChanged();
		}
	}
	
}
