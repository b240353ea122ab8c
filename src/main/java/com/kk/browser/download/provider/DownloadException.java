package com.kk.browser.download.provider;

/**
 * Holds only the thread that raised it. It has no message and no cause.
 */
final class DownloadException extends Throwable
{

    private DownloadException(DownloadThread downloadthread)
    {
        request = downloadthread;
    }

    DownloadException(DownloadThread downloadthread, byte marker)
    {
        this(downloadthread);
    }

	final DownloadThread request;
}
