/*
 * Delete-button handler set on recycled home grid cells; it removes the captured index from the
 * adapter list and the stored entry by url, then refreshes.
 */
package com.kk.browser.adapter;

import android.view.View;

import com.kk.browser.ui.launcher.StartPageStore;

final class HomeItemRemoveListener implements View.OnClickListener {

	final HomePageAdapter adapter;
	
	private final int position;
	private final String itemUrl;

	HomeItemRemoveListener(HomePageAdapter adapter, int position, String itemUrl) {
		this.adapter = adapter;
		this.position = position;
		this.itemUrl = itemUrl;
	}

	@Override
	public void onClick(View v) {
		StartPageStore store = new StartPageStore(this.adapter.context);
		this.adapter.items.remove(position);
		store.removeItem(itemUrl);
		// notifyDataSetChanged rebinds the cells, so every later listener captures the shifted
		// positions.
		this.adapter.notifyDataSetChanged();
	}
	
}
