/*
 * Shows clipboard text in the quick bar from messages posted to this handler; msg.obj must be a
 * String, or the cast throws.
 */
package com.kk.browser.utils;

import android.os.Handler;
import android.os.Message;

final class ClipboardHandler extends Handler
{
	final ClipboardService service;

	ClipboardHandler(ClipboardService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text = (String) msg.obj;
		if (msg.what == 1)
			QuickBar.show(service.getApplicationContext(), text);
		else{
			QuickBar.show(service.context, service.lastText);
			QuickBar.show(service.getApplicationContext(), text);
		}
	}
}
