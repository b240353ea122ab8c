/*
 * Shows and hides NavigationBar's bars from vertical swipes on the current CustomWebViewTab, only
 * while the "fullscreen" preference is off. setTab moves the listener between tabs. onTouch
 * follows one single-finger gesture, weighing its travel against touchSlop and its angle against
 * swipeAngleThreshold, and endTouch schedules the top bar to hide when tracking ends. It always
 * returns false, so the WebView still scrolls.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.kk.browser.utils.DebugLog;

public final class ToolbarAutoHideTouchListener implements View.OnTouchListener {
	public float downX, downY;
	private int touchSlop;

	private long lastAutoShowTime;
	private long lastHideTime;

	private boolean touching;
	private boolean directionLocked;
	private boolean autoShowPending;

	private NavigationBar toolbar;

	private CustomWebViewTab tab;
	private Context context;

	public ToolbarAutoHideTouchListener(Context context, NavigationBar host) {
		this.context = context;
		this.toolbar = host;
		// Twice the platform slop, so a scaled slop of 8 px gives 16 and small jitters start
		// nothing.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
	}

	/**
	 * Detaches from the old tab before attaching to the new one, so only the current tab sends
	 * touches here; passing null just detaches.
	 */
	public final void setTab(CustomWebViewTab tab) {
		if (this.tab == tab) {
			return;
		}

		if (this.tab != null) {
			this.tab.setOnTouchListener(null);
		}

		this.tab = tab;

		if (this.tab != null) {
			this.tab.setOnTouchListener(this);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
		if (!preferences.getBoolean("fullscreen", false)) {
			if (event.getPointerCount() > 1) {
				// More than 1 finger active, stop tracking.
				endTouch();
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// With showDelayMillis at 250, a down 100 ms after lastHideTime is ignored,
					// and one 300 ms after starts tracking.
					if (touching || event.getPointerCount() > 1 || SystemClock.uptimeMillis() - lastHideTime < showDelayMillis) {
						// Already tracking, multi-touch, or last hide was too recent - ignore this touch event.
						break;
					}

					downY = event.getY();
					downX = event.getX();

					touching = true;
					directionLocked = false;
				}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					endTouch();
					break;
				case MotionEvent.ACTION_MOVE:
					final float deltaY = event.getY() - downY;

					// Immediately show toolbar when scrolling to the top.
					if (deltaY > 0 && ((CustomWebViewTab) v).isAtTop()) {
						toolbar.showBars();
						toolbar.setTopBarVisible(true);
						break;
					}

					// Each gesture is decided once: a downward move past the slop locks the
					// direction. An upward one hides the bars and ends tracking, and schedules the
					// top bar to hide with 10 rather than the 4000 used on lift.
					if (touching && !directionLocked) {
						final WebView webView = (WebView) v;

						// Scrolling down
						if (deltaY > 0) {
							final float absDy = Math.abs(deltaY);
							final float absDx = Math.abs(event.getX() - downX);

							if (absDy > touchSlop) {
								directionLocked = true;
								// The angle is measured from horizontal in radians. dy 40 and dx
								// 20 give about 1.11, above 0.9, so the swipe counts as near
								// vertical; dy 40 and dx 40 give about 0.79 and do not.
								final float angle = (float) Math.atan2(absDy, absDx);
								//手指处于touchSlop*2,且角度接近垂直时,显示bars
								if (deltaY > touchSlop && angle > swipeAngleThreshold && !toolbar.isTopBarShown() && !autoShowPending) {
									if (webView.getScrollY() > 0) {
										lastAutoShowTime = SystemClock.uptimeMillis();
										toolbar.hideBars();
										toolbar.setTopBarVisible(true);
									}
								}
							}
						} else if (Math.abs(deltaY) > touchSlop) {
							DebugLog.verbose("UrlBarAutoShowManager--->hideToolsBar");
							toolbar.hideBars();
							if (touching) {
								touching = false;
								autoShowPending = false;

								if (toolbar.isTopBarShown()) {
									toolbar.scheduleAutoHide(10);
								}
							}
						}
					}
					break;
			}
		}
		return false;
	}

	/**
	 * Clearing touching first makes repeated calls within one gesture do nothing. Off the top of
	 * the page, the bars also hide at once.
	 */
	private void endTouch() {
		if (touching) {
			touching = false;
			autoShowPending = false;

			if (toolbar.isTopBarShown()) {
				if (!tab.isAtTop()) {
					toolbar.hideBars();
				}
				// toobar container hides after a delay
				toolbar.scheduleAutoHide(4000);
			}
		}
	}

	private static float swipeAngleThreshold = 0.9f;
	private static long tapDelayMillis = 150;
	private static long showDelayMillis = 250;
}
