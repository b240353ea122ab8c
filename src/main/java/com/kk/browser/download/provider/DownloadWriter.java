/*
 * Per-download write state built from a DownloadRecord: source URL, file name and sanitized MIME
 * type, plus counters and flags for progress and retries.
 */
package com.kk.browser.download.provider;

import java.io.FileOutputStream;

final class DownloadWriter
{

    /**
     * Counters start at zero. The MIME type is the entry's, cleaned by
     * DownloadThread.sanitizeMimeType.
     */
    public DownloadWriter(DownloadRecord info)
    {
        continuing = false;
        bytesWritten = 0;
        retryCount = 0;
        hasFailed = false;
        mimeType = DownloadThread.sanitizeMimeType(info.mimeType);
        url = info.uri;
        filename = info.filename;
    }

    public int bytesWritten;
    public boolean continuing;
    public String mimeType;
    public boolean hasFailed;
    public String filename;
    /**
     * Not opened by the constructor, so it stays null until a caller assigns it.
     */
    public FileOutputStream output;
    public int retryCount;
    /**
     * The constructor does not set it, so it starts null.
     */
    public String targetPath;
    public String url;
}
