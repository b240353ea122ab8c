package com.kk.browser.data.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One row of the bookmarks-and-history table: a history entry or a bookmark (bookmark true).
 */
public final class HistoryItem {

    private final long id;
    private final String title;
    private final String url;
    private final boolean bookmark;
    private final byte[] favicon;

    public HistoryItem(long id, String title, String url, boolean bookmark, byte[] favicon) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.bookmark = bookmark;
        // The favicon array is kept as passed, not copied, so later changes to it by the caller
        // show up in getFavicon.
        this.favicon = favicon;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    /**
     * The stored favicon decoded, or null when the row has none.
     */
    public Bitmap getFavicon() {
        if (favicon == null) {
            return null;
        }
        // Decodes again on every call, so callers drawing often should keep the Bitmap; bytes that
        // are no image give null.
        return BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
    }
}
