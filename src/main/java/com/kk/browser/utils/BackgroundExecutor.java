/*
 * Runs submitted tasks on a shared cached thread pool, which reuses idle threads and adds new ones
 * as needed. The pool and a started HandlerThread are both created once, when the class loads.
 */
package com.kk.browser.utils;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor
{
	static HandlerThread backgroundThread;
	static ExecutorService executor;

	public static void execute(Runnable r) {
		executor.execute(r);
	}
	
	static
	{
		backgroundThread = new HandlerThread("BackgroundHandler", 1);
		backgroundThread.start();
		executor = Executors.newCachedThreadPool();
	}
}
