/*
 * Dispatches clicks on the search screen by view id, handling the clear, done and engine-selection
 * controls; any other id is ignored.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear:
                // Clearing also resets hasInitialUrl, so a Done tapped right after it closes the
                // screen instead of searching.
                this.activity.urlInput.setText("");
                this.activity.hasInitialUrl = false;
                return;
            case R.id.button_done:
                // Done searches once the field was given or edited; otherwise it closes the screen.
                if (this.activity.hasInitialUrl) {
                    SearchActivity.startSearch(this.activity);
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            case R.id.layout_select_engine:
                // The tapped view is passed so that the engine menu can be anchored to it.
                SearchActivity.showEngineMenu(this.activity, view);
                return;
            default:
                return;
        }
    }
}
