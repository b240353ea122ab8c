/*
 * Runs SearchActivity.startSearch once per Enter press, on its release.
 */
package com.kk.browser.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Search when the Enter key is released
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            // Enter's ACTION_DOWN and all other keys return false and are left to the view; only
            // the handled release returns true.
            return false;
        }
        SearchActivity.startSearch(this.activity);
        return true;
    }
}
