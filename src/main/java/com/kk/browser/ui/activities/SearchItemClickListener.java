/*
 * Starts SearchActivity's search on any list item click; the clicked position, row and id are not
 * passed on, so every row acts the same.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchActivity.startSearch(this.activity);
    }
}
