package com.kk.browser.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener
{
	final BrowserSearchChActivity activity;
	
	SearchTouchListener(BrowserSearchChActivity activity)
	{
		this.activity = activity;
	}
	
	public final boolean onTouch(View view, MotionEvent event)
	{
		// A touch down in mode 1 switches to mode 2. Returning false leaves the touch to the
		// view.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (1 == this.activity.iconStatus)) {
			this.activity.setIconStatus(2);
		}
		return false;
	}
}
