/*
 * Runs a message loop on its own thread; run does not return until that Looper is quit.
 */
package com.kk.browser.utils;

import android.os.Looper;

final class LooperThread extends Thread
{
	final LooperHost host;

	LooperThread(LooperHost host)
	{
		this.host = host;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Looper.loop();
	}
}
