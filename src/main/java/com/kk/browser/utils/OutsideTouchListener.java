/*
 * Handles touches on the quick bar. A press outside the anchor view's visible rectangle closes the
 * bar. A press inside opens QuickBar's current URL in the browser and then closes the bar.
 */
package com.kk.browser.utils;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.kk.browser.ui.activities.BrowserMainActivity;

final class OutsideTouchListener implements View.OnTouchListener
{
	private final View anchorView;

	OutsideTouchListener(View view)
	{
		anchorView = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			Rect anchorRect = new Rect();
			anchorView.getGlobalVisibleRect(anchorRect);
			if (!anchorRect.contains(x, y))
			{
				QuickBar.dismiss();
			} else
			{
				Intent intent = new Intent(QuickBar.appContext, BrowserMainActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Needed because the activity is started from the application context, which has
				// no task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.parse(QuickBar.currentUrl);
				intent.setData(uri);
				QuickBar.appContext.startActivity(intent);
				QuickBar.dismiss();
			}
		}
		// Returns false for every event, so the touch still reaches the view's own handling.
		return false;
	}
}
