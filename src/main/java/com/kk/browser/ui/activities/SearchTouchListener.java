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
	
	public final boolean onTouch(View paramView, MotionEvent event)
	{
		// Action 0 is ACTION_DOWN, and a touch in mode 1 switches to mode 2. Returning false
		// leaves the touch to the view.
		if ((event.getAction() == 0) && (1 == this.activity.iconStatus)) {
			this.activity.setIconStatus(2);
		}
		return false;
	}
}
