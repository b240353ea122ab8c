/*
 * Opens the tapped entry of a GridCard through the card's callback with an empty title, and
 * records statistics events for it.
 */
package com.kk.browser.ui.cards;

import android.view.View;
import android.widget.AdapterView;

import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.utils.BrowserStatUtil;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    
    private final GridCard card;
    
    GridItemClickListener(GridCard card) {
        this.card = card;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = ((HomePageItem) this.card.items.get(position)).getClickUrl();
        // web_url_click is logged only when a callback exists, and click_url_navigation even
        // without one. An exception from either step is swallowed.
        try {
            if (this.card.listener != null) {
                this.card.listener.addEntry(url, "");
                BrowserStatUtil.onEvent(this.card.context, "web_url_click", url);
            }
            BrowserStatUtil.onEvent(this.card.context, "click_url_navigation", url);
        } catch (Exception e) {
            
        }
    }
}
