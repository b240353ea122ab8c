/*
 * Forwards a download started in a tab built by createBackgroundTab to TabManager.handleDownload
 * with only the URL, MIME type and length; user agent and content disposition are dropped.
 */
package com.kk.browser.ui.components;

import android.webkit.DownloadListener;

final class BackgroundTabDownloadListener implements DownloadListener {
    BackgroundTabDownloadListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    final TabManager tabManager;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        tabManager.handleDownload(url, mimetype, contentLength);
    }
}
