package com.kk.browser.providers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.kk.browser.data.model.HistoryItem;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers over the bookmarks-and-history table that BookmarkStore names, with the columns
 * of Android's browser bookmarks table: _id, title, url, visits, date, created, bookmark,
 * favicon. A row is a bookmark when bookmark is 1 and part of the history when visits is above 0;
 * a visited bookmark is both.
 */
public final class BookmarkProvider {

    /**
     * 86,400,000 ms. It is a long, so a day count times it is computed in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private BookmarkProvider() {
    }

    /**
     * Read on every call, so a change of store applies to the next query.
     */
    private static Uri uri() {
        return BookmarkStore.getContentUri();
    }

    /**
     * Bookmarks in the BookmarksSortMode order: 0 most visited first, 1 by title, 2 newest first.
     * Any other mode sorts like 0.
     */
    public static Cursor querySortedBookmarks(ContentResolver cr, int sortMode) {
        String order;
        switch (sortMode) {
            case 1:
                // COLLATE NOCASE orders titles regardless of letter case.
                order = "title COLLATE NOCASE";
                break;
            case 2:
                order = "created DESC";
                break;
            default:
                order = "visits DESC, title COLLATE NOCASE";
                break;
        }
        return cr.query(uri(), null, "bookmark = 1", null, order);
    }

    /**
     * Bookmarks in the table's own order.
     */
    public static Cursor queryBookmarks(ContentResolver cr) {
        return cr.query(uri(), null, "bookmark = 1", null, null);
    }

    /**
     * The history, newest visit first.
     */
    public static Cursor queryHistory(ContentResolver cr) {
        return cr.query(uri(), null, "visits > 0", null, "date DESC");
    }

    /**
     * The row with this _id, or null when there is none.
     */
    public static HistoryItem getBookmarkById(ContentResolver cr, long id) {
        Cursor cursor = cr.query(uri(), null, "_id = ?", new String[] { String.valueOf(id) }, null);
        try {
            // moveToFirst is false when no row has this id.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // A bookmark value above 0 counts as bookmarked.
            return new HistoryItem(cursor.getLong(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getInt(cursor.getColumnIndex("bookmark")) > 0,
                    cursor.getBlob(cursor.getColumnIndex("favicon")));
        } finally {
            cursor.close();
        }
    }

    public static void deleteById(ContentResolver cr, long id) {
        cr.delete(uri(), "_id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Deletes every row: bookmarks and history.
     */
    public static void deleteAll(ContentResolver cr) {
        cr.delete(uri(), null, null);
    }

    /**
     * Stores a bookmark. Id -1 adds one: a row already holding this url (a page in the history)
     * becomes the bookmark, otherwise a new row is inserted. Any other id rewrites that row.
     */
    public static void saveBookmark(ContentResolver cr, long id, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", 1);
        if (id == -1) {
            // Only a newly added bookmark takes a creation time. A row that is rewritten keeps its
            // own.
            values.put("created", System.currentTimeMillis());
            // Only the first row holding this url is reused.
            Cursor cursor = cr.query(uri(), new String[] { "_id" }, "url = ?", new String[] { url }, null);
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Still -1 here means no row had the url.
        if (id == -1) {
            cr.insert(uri(), values);
        } else {
            cr.update(uri(), values, "_id = ?", new String[] { String.valueOf(id) });
        }
    }

    /**
     * Stores a page's favicon on the rows of that page, found by its url or original url. Rows
     * are not added.
     */
    public static void updateFavicon(Activity activity, String url, String originalUrl, Bitmap favicon) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        favicon.compress(Bitmap.CompressFormat.PNG, 100, out);
        ContentValues values = new ContentValues();
        values.put("favicon", out.toByteArray());
        // Rows matching either url get the icon, and nothing is inserted when none match.
        activity.getContentResolver().update(uri(), values, "url = ? OR url = ?", new String[] { url, originalUrl });
    }

    /**
     * Records a visit: rows of the page (by url or original url) get one more visit and the
     * current date, and a history row takes the new title (a bookmark keeps its own). A page
     * with no row gets a new history row.
     */
    public static void addHistory(ContentResolver cr, String title, String url, String originalUrl) {
        long now = System.currentTimeMillis();
        // Without an original url, the url itself is matched twice.
        String original = originalUrl != null ? originalUrl : url;
        Cursor cursor = cr.query(uri(), new String[] { "_id", "visits", "bookmark" }, "url = ? OR url = ?",
                new String[] { url, original }, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    // A page with 3 visits goes to 4.
                    values.put("visits", cursor.getInt(1) + 1);
                    values.put("date", now);
                    // bookmark 0 is a plain history row, so its title follows the page.
                    if (cursor.getInt(2) == 0) {
                        values.put("title", title);
                    }
                    cr.update(uri(), values, "_id = ?", new String[] { String.valueOf(cursor.getLong(0)) });
                } while (cursor.moveToNext());
                // finally still closes the cursor, and no new row is inserted.
                return;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("visits", 1);
        values.put("date", now);
        values.put("created", now);
        values.put("bookmark", 0);
        cr.insert(uri(), values);
    }

    /**
     * Keeps the history of the last historySize days (the BrowserHistorySize preference): older
     * history rows are deleted, older bookmarks only leave the history.
     */
    public static void trimHistory(ContentResolver cr, String historySize) {
        // Example: historySize "7" puts the cut-off 7 × 86,400,000 ms before now. A non-numeric
        // value throws NumberFormatException.
        String[] limit = { String.valueOf(System.currentTimeMillis() - Integer.parseInt(historySize) * DAY_MILLIS) };
        // Old plain history rows are removed outright.
        cr.delete(uri(), "bookmark = 0 AND visits > 0 AND date < ?", limit);
        ContentValues values = new ContentValues();
        // Old bookmarks stay, but visits 0 takes them out of the visits > 0 history.
        values.put("visits", 0);
        values.put("date", 0);
        cr.update(uri(), values, "bookmark = 1 AND visits > 0 AND date < ?", limit);
    }

    /**
     * Pages whose title or url holds the text (all pages for null), most visited first, as rows
     * of _id, URL_SUGGESTION_TITLE and URL_SUGGESTION_URL.
     */
    public static Cursor querySuggestions(ContentResolver cr, String text) {
        String selection = null;
        String[] selectionArgs = null;
        if (text != null) {
            selection = "title LIKE ? OR url LIKE ?";
            // The text matches anywhere in title or url. A % or _ in it acts as a LIKE wildcard.
            selectionArgs = new String[] { "%" + text + "%", "%" + text + "%" };
        }
        Cursor rows = cr.query(uri(), new String[] { "_id", "title", "url" }, selection, selectionArgs, "visits DESC");
        // Rows are copied into memory so the source cursor can be closed before returning.
        MatrixCursor suggestions = new MatrixCursor(new String[] { "_id", "URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL" });
        try {
            while (rows.moveToNext()) {
                suggestions.addRow(new Object[] { rows.getLong(0), rows.getString(1), rows.getString(2) });
            }
        } finally {
            rows.close();
        }
        return suggestions;
    }
}
