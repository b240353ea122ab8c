package com.kk.browser.download.provider;

/**
 * Carries a status code together with a message and an optional cause. The code field is public
 * and can be changed.
 */
final class StatusException extends Throwable
{

    public StatusException(DownloadThread downloadthread, int i, String s)
    {
        super(s);
        request = downloadthread;
        code = i;
    }

    public StatusException(DownloadThread downloadthread, int i, String s, Throwable throwable)
    {
        super(s, throwable);
        request = downloadthread;
        code = i;
    }

	final DownloadThread request;
    public int code;
}
