/*
 * Runs one GET per request call on BackgroundExecutor, reads a 2xx body as UTF-8 through
 * FileNameUtils.readStream, and posts either that text or the thrown exception to the callback
 * through a main-looper Handler.
 */
package com.kk.browser.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET run on a background thread; the answer goes to the callback on the main thread.
 */
public final class HttpRequestTask
{
	/**
	 * Used for both connecting and reading, so a stalled server fails after 15 s per phase rather
	 * than holding the worker thread.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final HttpCallback callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpRequestTask(HttpCallback callback) {
		this.callback = callback;
	}

	public final void request(final String url) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					deliver(get(url), null);
				} catch (Exception e) {
					deliver(null, e);
				}
			}
		});
	}

	private void deliver(final String response, final Exception error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callback.onSuccess(response);
				} else {
					callback.onFailure(error);
				}
			}
		});
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			return FileNameUtils.readStream(connection.getInputStream(), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
