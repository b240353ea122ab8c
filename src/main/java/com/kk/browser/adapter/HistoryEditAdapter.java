/*
 * Binds a list of HashMap history items to history_edit_row views, each with a checkbox, and keeps
 * two selection records in step: checkedStates maps position to Boolean for drawing, and
 * selectedIds lists the Long ids of checked items. Checkbox taps reach both through
 * HistoryCheckChangeListener and HistoryCheckClickListener, while selectAll and clearSelection
 * rewrite both at once. The SelectionCallback is told after each change and on each bound row.
 */
package com.kk.browser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.activities.SelectionCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HistoryEditAdapter extends SimpleAdapter {
	
	Map checkedStates;
	List items = null;
	List selectedIds = null;
	SelectionCallback callback = null;

	private Context context;

	public HistoryEditAdapter(Context context, List items, String[] from, int[] to, SelectionCallback callback) {
		super(context, items, R.layout.history_edit_row, from, to);
		
		this.context = context;
		this.callback = callback;
		this.checkedStates = new HashMap();
		this.items = items;
		
		// clearSelection runs before selectedIds exists, so here it only seeds one false entry per
		// item; items and checkedStates must already be set because it reads both.
		clearSelection();
		this.selectedIds = new LinkedList();
	}

	/**
	 * Returns the adapter's own list, which later taps keep changing.
	 */
	public List getSelectedIds() {
		return this.selectedIds;
	}

	/**
	 * Clearing first keeps ids unique; e.g. three items give checkedStates {0=true, 1=true,
	 * 2=true} and selectedIds [id0, id1, id2].
	 */
	public void selectAll() {
		if (this.selectedIds != null) {
			this.selectedIds.clear();
		}
		for (int idx = 0; idx < this.items.size(); idx++) {
			checkedStates.put(idx, true);
			
			if (this.selectedIds != null) {
				this.selectedIds.add((Long) ((HashMap)(items.get(idx))).get("id"));
			}
		}
	}
	
	public void clearSelection() {
		for (int idx = 0; idx < this.items.size(); idx++) {
			checkedStates.put(idx, false);
		}
		
		if (this.selectedIds != null) {
			this.selectedIds.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.history_edit_row_check);
		
		if (BrowserSettings.getInstance().isNightMode()) {
			RelativeLayout layout = (RelativeLayout) row.findViewById(R.id.history_edit_layout);
			TextView titleTextView = (TextView) row.findViewById(R.id.history_edit_row_title);
			TextView urlTextView = (TextView) row.findViewById(R.id.history_edit_row_url);
			View lineView = row.findViewById(R.id.history_edit_row_line);
			
			layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_night_click2));
			titleTextView.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
			urlTextView.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
			lineView.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color));
		}
		
		// Attached before setChecked below, so restoring a differing saved state fires the change
		// listener, which writes the same state back.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setOnCheckedChangeListener(new HistoryCheckChangeListener(this, position, checkBox));
		checkBox.setTag(((HashMap)(items.get(position))).get("id"));
		
		if (this.checkedStates != null) {
			checkBox.setChecked((Boolean) checkedStates.get(position));
			if (this.callback != null) {
				this.callback.onSelectionChanged();
			}
		}
		
		checkBox.setOnClickListener(new HistoryCheckClickListener(this, checkBox, position));
		
		return row;
	}
	
}
