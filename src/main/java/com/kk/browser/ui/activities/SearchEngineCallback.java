/*
 * Implements EngineCallback for SearchActivity and holds the activity given at construction.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.ui.widget.engine.EngineCallback;

final class SearchEngineCallback implements EngineCallback {
    final SearchActivity activity;

    SearchEngineCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
