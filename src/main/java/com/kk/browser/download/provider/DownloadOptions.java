/*
 * Mutable holder of download settings; numbers start at zero and noIntegrity at false, and only
 * the byte-marker constructor is reachable from outside.
 */
package com.kk.browser.download.provider;

final class DownloadOptions
{
    public String uri;
    public boolean noIntegrity = false;
	public int visibility = 0;
	public int destination = 0;
    public String mimeType;
	public String filename;
	public String hint;
	public long lastModified = 0;
    private DownloadOptions(){
    }

    DownloadOptions(byte marker) {
        this();
    }
}
