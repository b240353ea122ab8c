/*
 * Checked throwable that carries a numeric status code and the DownloadThread it was raised for;
 * one constructor also keeps the underlying cause.
 */
package com.kk.browser.download.provider;

final class StatusException extends Throwable
{

    public StatusException(DownloadThread thread, int code, String message)
    {
        super(message);
        request = thread;
        this.code = code;
    }

    public StatusException(DownloadThread thread, int code, String message, Throwable cause)
    {
        super(message, cause);
        request = thread;
        this.code = code;
    }

	final DownloadThread request;
    /**
     * Public and not final, so the code can be changed after construction.
     */
    public int code;
}
