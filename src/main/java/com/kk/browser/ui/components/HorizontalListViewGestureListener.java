/*
 * Feeds gestures on HorizontalListView back into the view. Down and fling go to its handlers, and
 * scroll distance collects in pendingScrollX under the view's lock until layout. Taps and long
 * presses go to the listeners with the child under the finger.
 */
package com.kk.browser.ui.components;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	HorizontalListViewGestureListener(HorizontalListView listView) {
		view = listView;
	}

	/**
	 * Compares raw screen coordinates with the child's on-screen rectangle, so scrolling and
	 * parent offsets need no correction.
	 */
	private static boolean isTouchInside(MotionEvent touchEvent, View view) {
		Rect rect = new Rect();
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		int left = loc[0];
		int right = left + view.getWidth();
		int top = loc[1];
		int bottom = top + view.getHeight();
		rect.set(left, top, right, bottom);
		boolean inside = rect.contains((int) touchEvent.getRawX(),
				(int) touchEvent.getRawY());
		return inside;
	}

	final HorizontalListView view;

	@Override
	public final boolean onDown(MotionEvent e) {
		return view.handleDown();
	}

	@Override
	public final boolean onFling(MotionEvent e, MotionEvent e2,
			float velocityX, float velocityY) {
		return view.handleFling(velocityX);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Child i shows adapter position leftViewIndex + 1 + i; with leftViewIndex 4, the third
		// child is item 7. Only the first child hit is reported, and nothing is reported without a
		// long-click listener.
		int childCount = view.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = view.getChildAt(i);
			if (!isTouchInside(e, child)) {
				continue;
			}
			if (view.onItemLongClickListener == null) {
				return;
			}
			view.onItemLongClickListener.onItemLongClick(view, child, view.leftViewIndex + 1 + i, view.adapter
					.getItemId(i + (view.leftViewIndex + 1)));
			break;
		}
		return;
	}

	@Override
	public final boolean onScroll(MotionEvent e, MotionEvent e2,
			float distanceX, float distanceY) {
		synchronized (view) {
			// distanceX is the old x minus the new, so it is positive for a leftward swipe. The
			// int cast drops each event's fraction of a pixel.
			view.pendingScrollX += (int) distanceX;
		}
		view.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (!isTouchInside(e, child)) {
				continue;
			}
			if (view.onItemClickListener != null) {
				view.onItemClickListener.onItemClick(view, child, i + 1
						+ view.leftViewIndex, view.adapter
						.getItemId(i + 1 + view.leftViewIndex));
			}
			if (view.onItemSelectedListener != null) {
				view.onItemSelectedListener.onItemSelected(view, child, i + 1
						+ view.leftViewIndex, view.adapter
						.getItemId(i + 1 + view.leftViewIndex));
			}
			break;
		}
		return true;
	}
}
