package com.kk.browser.ui.launcher.add;

import android.view.View;

import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.providers.BookmarkProvider;

/**
 * Fetches the clicked entry again by id and passes its URL and title to the panel's listener.
 */
final class HistoryPanelClickListener implements View.OnClickListener {

    HistoryPanelClickListener(HistoryPanel listPanel) {
        mListPanel = listPanel;
    }

    final HistoryPanel mListPanel;

    @Override
    public final void onClick(View view) {
        
        // Rows carry the entry's _id as a Long tag; a missing or differently typed tag throws.
        long id = (Long) view.getTag();
        final HistoryItem entry = BookmarkProvider.getBookmarkById(mListPanel.context.getContentResolver(), id);
        // An entry deleted since the list was queried gives null and is skipped.
        if (entry != null)
        {
            mListPanel.listener.addEntry(entry.getUrl(), entry.getTitle());
        }

    }
}
