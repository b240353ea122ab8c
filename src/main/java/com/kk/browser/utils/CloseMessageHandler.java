package com.kk.browser.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that closes the quick bar on message code 1.
 */
final class CloseMessageHandler
		extends Handler
{
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only code 1 closes the bar; every other code is ignored.
		if(msg.what == 1) QuickBar.dismiss();
	}
}
