package com.kk.browser.utils;

/**
 * Answer of one HttpRequestTask, delivered on the main thread.
 */
public interface HttpCallback
{
	/** The body of a 2xx answer, read as UTF-8. */
	public void onSuccess(String response);

	/** The request could not be made, or the server answered with another status. */
	public void onFailure(Exception error);
}
