package com.kk.browser.utils;

import android.content.Context;

/**
 * Holds the app's background looper thread, started once.
 */
public final class LooperHost {

	private static final LooperHost instance = new LooperHost();

	private LooperThread thread;

	private LooperHost() {
	}

	public static LooperHost getInstance() {
		return instance;
	}

	/**
	 * Starts the looper thread on the first call; later calls do nothing.
	 */
	public synchronized void init(Context context) {
		// synchronized, so two threads calling at once still start a single looper thread.
		if (thread == null) {
			thread = new LooperThread(this);
			// As a daemon, the thread does not keep the process from exiting.
			thread.setDaemon(true);
			thread.start();
		}
	}
}
