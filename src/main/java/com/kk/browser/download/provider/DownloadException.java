/*
 * Checked throwable that carries the DownloadThread it was raised for; the byte marker only
 * selects the package-visible constructor.
 */
package com.kk.browser.download.provider;

final class DownloadException extends Throwable
{

    private DownloadException(DownloadThread thread)
    {
        request = thread;
    }

    DownloadException(DownloadThread thread, byte marker)
    {
        this(thread);
    }

	final DownloadThread request;
}
