package com.kk.browser.download.provider;

/**
 * 下载列表中的一行
 */
final class DownloadInfo
{
    long id;
    /** 1 pending, 2 running, 4 paused, 8 successful, 16 failed */
    int status;
    /**
     * The row's tick in edit mode; reload sets it from the list's selection.
     */
    boolean selected;
    String localPath;
    String title;
    long totalBytes;
    long currentBytes;
}
