/*
 * An interrupt is logged and only skips that pass's message, so only clearing the flag ends the
 * loop. The flag is checked before each sleep, so one more message can still follow its clearing.
 */
package com.kk.browser.ui.components;

import android.os.Message;

/**
 * Loops while owner.keepHidingNavigation is true, posting message 1 to hideHandler every 3 seconds.
 */
final class HeartbeatRunnable implements Runnable {

	final BrowserChromeClient owner;

	HeartbeatRunnable(BrowserChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		while (owner.keepHidingNavigation) {
			try {
				Thread.sleep(3000L);
				Message msg = new Message();
				msg.what = 1;
				owner.hideHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
