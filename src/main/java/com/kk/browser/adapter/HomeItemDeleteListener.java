/*
 * Delete-button handler for a newly inflated home grid cell: removes the item at its captured
 * position from the adapter's list and the stored entry by url, then redraws the grid.
 */
package com.kk.browser.adapter;

import android.view.View;

import com.kk.browser.ui.launcher.StartPageStore;

final class HomeItemDeleteListener implements View.OnClickListener {

	final HomePageAdapter adapter;
	
	private final int position;
	private final String itemUrl;

	HomeItemDeleteListener(HomePageAdapter adapter, int position, String itemUrl) {
		this.adapter = adapter;
		this.position = position;
		this.itemUrl = itemUrl;
	}

	@Override
	public void onClick(View v) {
		StartPageStore store = new StartPageStore(this.adapter.context);
		// remove(int) removes by index, so position must still match this item's place in items.
		this.adapter.items.remove(position);
		store.removeItem(itemUrl);
		this.adapter.notifyDataSetChanged();
	}
	
}
