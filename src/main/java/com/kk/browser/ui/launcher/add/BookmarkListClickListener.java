package com.kk.browser.ui.launcher.add;

import android.view.View;

import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.providers.BookmarkProvider;

final class BookmarkListClickListener implements View.OnClickListener {

    BookmarkListClickListener(BookmarkListPanel listPanel) {
        mListPanel = listPanel;
    }

    final BookmarkListPanel mListPanel;

    @Override
    public final void onClick(View view) {
        
        // Rows carry the bookmark id as a Long tag; a missing or differently typed tag throws.
        long id = (Long) view.getTag();
        final HistoryItem bookmark = BookmarkProvider.getBookmarkById(mListPanel.context.getContentResolver(), id);
        // A bookmark deleted since the list was queried gives null and is skipped.
        if (bookmark != null)
        {
            mListPanel.listener.addEntry(bookmark.getUrl(), bookmark.getTitle());
        }

    }
}
