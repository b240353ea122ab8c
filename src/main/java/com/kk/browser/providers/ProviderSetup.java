package com.kk.browser.providers;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Start-up preparation of the bookmarks store: applies the table chosen in the
 * PREFERENCE_BOOKMARKS_DATABASE preference ("STOCK" unless set).
 */
public final class ProviderSetup {

    private ProviderSetup() {
    }

    public static void init(Activity activity) {
        String database = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("PREFERENCE_BOOKMARKS_DATABASE", "STOCK");
        // Only the exact text "INTERNAL" picks the app's table. Any other value, or none, gives
        // STOCK.
        if (database.equals("INTERNAL")) {
            BookmarkStore.setStoreType(BookmarkStoreType.INTERNAL);
        } else {
            BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        }
    }
}
