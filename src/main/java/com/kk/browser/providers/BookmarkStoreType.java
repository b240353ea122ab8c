package com.kk.browser.providers;

/**
 * Which bookmarks-and-history table BookmarkProvider works on: STOCK is Android's own browser
 * bookmarks provider, INTERNAL the app's own table (InternalBookmarkProvider).
 */
public enum BookmarkStoreType {
    /**
     * The default until a store type is set.
     */
    STOCK,
    /**
     * Selected only by setStoreType.
     */
    INTERNAL
}
