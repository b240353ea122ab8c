package com.kk.browser.download.provider;

/**
 * 下载查询：所有下载，默认最新加入的在前
 */
final class DownloadQuery
{
    /** A column of the query's cursor; "_id" orders by when the download was queued. */
    String orderColumn;

    /**
     * All downloads, newest first.
     */
    public final DownloadQuery withDefaults() {
        // Matched by name against COLUMNS in DownloadDataManager.query to pick the sort column.
        orderColumn = Downloads._ID;
        return this;
    }

    /**
     * Orders by a column of the query's cursor (e.g. total_size), largest first.
     */
    public final DownloadQuery orderBy(String column) {
        orderColumn = column;
        return this;
    }
}
