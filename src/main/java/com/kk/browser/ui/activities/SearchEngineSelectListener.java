/*
 * Applies a picked search engine to SearchActivity by setting its icon, name and search URL, then
 * saves the engine type through AppConfig.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.data.model.SearchEngineItem;
import com.kk.browser.ui.widget.engine.EngineItem;
import com.kk.browser.ui.widget.engine.EngineList;
import com.kk.browser.ui.widget.engine.EngineSelectListener;
import com.kk.browser.utils.AppConfig;

final class SearchEngineSelectListener implements EngineSelectListener {
    final SearchActivity activity;

    SearchEngineSelectListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onEngineSelected(EngineList engineList, int position,
            String engineName) {
        EngineItem item = engineList.getItem(position);
        // Nothing changes unless engineName and the item's name compare equal with ==.
        if (engineName == item.getName()) {
            this.activity.engineImage.setImageDrawable(item.getIcon());
            this.activity.searchEngine = item.getName();
            // The same position indexes both engineList and activity.engines, so the two must list
            // engines in the same order.
            this.activity.searchEngineUrl = ((SearchEngineItem) this.activity.engines.get(position)).getSearchUrl();
            AppConfig.setSearchEngineType(this.activity, this.activity.searchEngine);
        }
    }
}
