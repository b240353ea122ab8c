package com.kk.browser.download.provider;

/**
 * Reads the download list again: the requery reaches the list through DataChangeObserver.
 */
final class RefreshTask implements Runnable
{
    final DownloadList list;

    RefreshTask(DownloadList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        // Only requeries; the list itself updates when the adapter's observer fires.
        list.adapter.requery();
    }
}
