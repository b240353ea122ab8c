package com.kk.browser.providers;

import android.content.Context;
import android.net.Uri;

/**
 * Holds the table BookmarkProvider works on. STOCK until the PREFERENCE_BOOKMARKS_DATABASE
 * preference says otherwise (ProviderSetup at start, BrowserMainActivity when it changes).
 */
public final class BookmarkStore {

    /** Android's own browser bookmarks table. */
    static final Uri STOCK_URI = Uri.parse("content://browser/bookmarks");

    /**
     * Static, so the choice holds for the whole app until set again.
     */
    private static BookmarkStoreType storeType = BookmarkStoreType.STOCK;

    private static Context context = null;

    private BookmarkStore() {
    }

    /**
     * Keeps the application context, whose package names the INTERNAL table's authority.
     */
    public static void init(Context ctx) {
        // The application context is kept, so the static field never holds an activity.
        context = ctx.getApplicationContext();
    }

    public static void setStoreType(BookmarkStoreType type) {
        storeType = type;
    }

    /**
     * The content URI of the chosen table. INTERNAL needs init to have run.
     */
    static Uri getContentUri() {
        if (storeType == BookmarkStoreType.INTERNAL) {
            // Before init, context is null and this call throws.
            return InternalBookmarkProvider.getContentUri(context.getPackageName());
        }
        return STOCK_URI;
    }
}
