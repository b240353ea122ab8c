/*
 * Dismisses the quick bar on the back key and consumes that event; every other key passes on
 * unhandled.
 */
package com.kk.browser.utils;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener
{
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
			{
		boolean isDown = false;
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			QuickBar.dismiss();
			isDown = true;
			break;
		}
		return isDown;
	}
}
