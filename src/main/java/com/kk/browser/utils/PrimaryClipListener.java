/*
 * Passes new clipboard text to ClipboardService whenever the primary clip changes, as long as the
 * service's settings are enabled.
 */
package com.kk.browser.utils;

import android.content.ClipData;
import android.content.ClipboardManager;

final class PrimaryClipListener implements android.content.ClipboardManager.OnPrimaryClipChangedListener
{
	final ClipboardService service;
	private final ClipboardManager clipboardManager;

	PrimaryClipListener(ClipboardService service, ClipboardManager clipboardManager)
	{
		this.service = service;
		this.clipboardManager = clipboardManager;
	}

	@Override
	public final void onPrimaryClipChanged()
	{
		if (service.settings.isEnabled())
		{
			// non-text clips have no text, and a cleared clipboard has no clip
			ClipData clip = clipboardManager.getPrimaryClip();
			CharSequence clipText = clip != null ? clip.getItemAt(0).getText() : null;
			String text = clipText != null ? clipText.toString() : null;
			// Whitespace-only text such as " \n" is dropped, since removing all whitespace leaves
			// length 0.
			if(text != null && text.replaceAll("\\s","").length() > 0 )
				service.handleClipboardText(text);
		}
	}
}
