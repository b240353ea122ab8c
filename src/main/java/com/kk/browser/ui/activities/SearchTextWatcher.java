/*
 * Sets SearchActivity.hasInitialUrl true on every text change, including one that empties the
 * field; this watcher never sets it false, and its before and after callbacks do nothing.
 */
package com.kk.browser.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start,
            int before, int count) {
        if (charSequence != null) {
            this.activity.hasInitialUrl = true;
        }
    }
}
