/*
 * Keeps the history edit adapter's selection in step with one row's checkbox: on each
 * checked-state change it records the new state under the row position, notifies the adapter's
 * callback, and adds or removes that row's id in selectedIds.
 */
package com.kk.browser.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;

final class HistoryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final HistoryEditAdapter adapter;
	private final int position;
	private final CheckBox checkBox;

	HistoryCheckChangeListener(HistoryEditAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Items must be HashMaps holding a Long under "id"; any other shape fails the casts here.
		long id = ((Long) ((HashMap)(adapter.items.get(this.position))).get("id"));
		
		adapter.checkedStates.put(this.position, this.checkBox.isChecked());
		adapter.callback.onSelectionChanged();
		
		if (isChecked) {
			boolean isExists = false;
			
			if (adapter.selectedIds != null) {
				// The scan keeps each id at most once in selectedIds.
				for (int idx = 0; idx < adapter.selectedIds.size(); idx++) {
					if (((Long) (adapter.selectedIds.get(idx))) == id)
						isExists = true;
				}
			}
			if (isExists == false) {
				adapter.selectedIds.add(id);
			}
		} else {
			if (adapter.selectedIds != null) {
				for (int idx = 0; idx < adapter.selectedIds.size(); idx++) {
					if (((Long) (adapter.selectedIds.get(idx))) == id) {
						adapter.selectedIds.remove(idx);
					}
				}
			}
		}
	}
	
}
