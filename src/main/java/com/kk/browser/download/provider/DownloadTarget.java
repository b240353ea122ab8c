/*
 * Holds the output path and a destination type for one download begun by DownloadStarter;
 * FileDownloadTask reads fileName directly through package access.
 */
package com.kk.browser.download.provider;

/**
 * 下载内容的文件
 */
public final class DownloadTarget
{
	private int destinationType;
	String fileName;
	final DownloadStarter starter;
	
	public DownloadTarget(DownloadStarter starter) {
	    this.starter = starter;
    }

	public final String getFileName()
	{
		return fileName;
	}
	
	public final void setDestinationType(int type)
	{
		destinationType = type;
	}

	public final void setFileName(String filePath)
	{
		fileName = filePath;
	}
}
