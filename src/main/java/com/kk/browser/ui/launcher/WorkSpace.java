/*
 * Provides a horizontal pager. Children are measured to the workspace's exact size and laid side
 * by side, and the view scrolls by whole widths so one child shows as one page.
 * onInterceptTouchEvent takes a gesture once horizontal movement passes the touch slop without
 * vertical movement doing so. onTouchEvent then drags the content and, on release, picks a page by
 * fling speed or by how far the drag went. scrollToPage starts the Scroller, which computeScroll
 * steps each frame, and it reports the new page to the registered listeners.
 */
package com.kk.browser.ui.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkSpace extends ViewGroup {
	private Scroller scroller;
	private int touchSlop;
	private int maxFlingVelocity;
	private int currentPage;
	/**
	 * True until the first measure, which jumps straight to currentPage without animation.
	 */
	private boolean firstLayout = true;
	/**
	 * -1 when no page change is pending. Otherwise it is the page the Scroller is heading to, and
	 * computeScroll clears it once the scroll is done.
	 */
	private int targetPage = -1;
	/**
	 * One of the three SCROLL_STATE values. Only UP or CANCEL return it to idle in
	 * onInterceptTouchEvent.
	 */
	private int touchState = SCROLL_STATE_IDLE;
	private VelocityTracker velocityTracker;
	private float lastTouchX, lastTouchY;
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_PANNING = 1;
	private static final int SCROLL_STATE_VETOED = -1;
	/**
	 * The release speed, in pixels per second, above which a fling changes page. It is 600 dp/s
	 * scaled by density, for example 1800 at density 3.
	 */
	private int swipeThreshold;
	private int lastMeasuredWidth = -1;
	/**
	 * While true, onInterceptTouchEvent never takes a gesture from the children.
	 */
	private boolean touchDisabled = false;
	/**
	 * While true, page 1 cannot be left toward page 0. Rightward drags there are ignored, and a
	 * rightward fling snaps back to page 1.
	 */
	private boolean secondPageLocked = false;

	/**
	 * Commits the clamped targetPage as currentPage before the Scroller finishes, so listeners
	 * hear of the page when the scroll starts. With no children, the clamp gives 0. Null listeners
	 * are skipped.
	 */
	private synchronized void notifyPageChanged() {
		currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
		Iterator listeners = pageChangeListeners.iterator();
		PageSelectionListener listener;
		while (listeners.hasNext()) {
			listener = (PageSelectionListener) listeners.next();
			if (listener != null)
				listener.onPageSelected(currentPage);
		}
	}
    /**
     * Filled by addPageChangeListener and read by notifyPageChanged.
     */
    private List pageChangeListeners;
    private List pendingListeners;
	public WorkSpace(Context context) {
		super(context);
		pageChangeListeners = new ArrayList();
		pendingListeners = new ArrayList();
		initialize();
	}

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageChangeListeners = new ArrayList();
		pendingListeners = new ArrayList();
		initialize();
	}
    public final void addPageChangeListener(PageSelectionListener pageSelectionListener)
    {		
		pageChangeListeners.add(pageSelectionListener);
    }
	/**
	 * Runs during drawing. While the Scroller runs, it moves to the next position and asks for
	 * another frame. Once the Scroller is done, it commits the pending page and resets targetPage
	 * to -1.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (targetPage != -1) {
			currentPage = Math
					.max(0, Math.min(targetPage, getChildCount() - 1));
			targetPage = -1;

		}
	}

	/**
	 * Never takes the DOWN itself, because it only returns true on a MOVE after panning has been
	 * set.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchDisabled)
			return false;
		boolean result = false;
		switch (ev.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastTouchY = ev.getY();
				lastTouchX = ev.getX();
				break;
			}
			case MotionEvent.ACTION_UP://手指，鼠标或轨迹球上抬  
			case MotionEvent.ACTION_CANCEL://当前的事件流被系统或者外层父控件拦截  
			{
				touchState = SCROLL_STATE_IDLE;
				break;
			}
			case MotionEvent.ACTION_MOVE: //手指，鼠标或轨迹球移动 
			{
				// Once panning has started, the rest of the gesture is taken from the children.
				if (touchState == SCROLL_STATE_PANNING) {
					result = true;
					break;
				}
				// A vetoed gesture stays with the children until an UP or CANCEL resets the state.
				if (touchState == SCROLL_STATE_VETOED)
					break;
                final float x = ev.getX();
                final int xDiff = (int) Math.abs(x - lastTouchX);
                boolean xMoved = xDiff > touchSlop;
                if (xMoved) {
                    // Scroll if the user moved far enough along the X axis
                    touchState = SCROLL_STATE_PANNING;
                    lastTouchX = x;
                }
                // Vertical travel is measured from the DOWN point, and it vetoes even when this
                // same MOVE set panning, because this check runs last. The MOVE that first sets
                // panning still returns false.
                if (((int) Math.abs(ev.getY() - lastTouchY)) > touchSlop)
                    touchState = SCROLL_STATE_VETOED;
			
				break;
			}
			default:
				break;			
		}
		return result;
	}

	/**
	 * Places visible children left to right from x 0 at their measured widths, so with equal
	 * widths page i starts at i * width. GONE children take no space.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childCount = getChildCount();
		int currentLeft = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int measureWidth = childView.getMeasuredWidth();
				childView.layout(currentLeft, 0, currentLeft + measureWidth,
						childView.getMeasuredHeight());
				currentLeft += measureWidth;
			}
		}
	}

	/**
	 * Throws IllegalStateException unless both width and height specs are EXACTLY. Each child gets
	 * the same specs.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		{
            if (View.MeasureSpec.getMode(widthMeasureSpec)
                    != View.MeasureSpec.EXACTLY) {
                throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
            }

            if (View.MeasureSpec.getMode(heightMeasureSpec)
                    != View.MeasureSpec.EXACTLY) {
                throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
            }

            // The children are given the same width and height as the workspace
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
            

            // On the first measure, scrolls without animation to currentPage times the width.
            if (firstLayout) {
            	scrollTo(currentPage * width, 0);
            	firstLayout = false;
            }
        	else if (width != lastMeasuredWidth) {
        		// When the width changes, a zero-length scroll realigns to the current page. The
        		// target uses the new page width, e.g. page 2 at 1080 px wide targets x = 2160.
        		targetPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
        		// update to the correct target position whenever the width changes
        		int targetPos = targetPage * width;
        		scroller.startScroll(getScrollX(), 0, targetPos - getScrollX(), 0, 0);
        	}
        	
            lastMeasuredWidth = width;
		}
	}

	/**
	 * Reads the display density and the scaled touch slop and fling limit once, when the view is
	 * constructed.
	 */
	private void initialize() {
		scroller = new Scroller(getContext());
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		swipeThreshold = (int)(600 * metrics.density);
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}
	
	/**
	 * Always returns true, so the view keeps receiving the gesture's later events.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float touchX = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN stops a running scroll where it is. After abortAnimation the Scroller reports
			// finished, so the state becomes idle.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastTouchX = touchX;
			touchState = scroller.isFinished() ? SCROLL_STATE_IDLE
					: SCROLL_STATE_PANNING;

			break;
		case MotionEvent.ACTION_UP:
			if (touchState == SCROLL_STATE_PANNING) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int velocity = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, toward the previous page. A negative
				// one goes toward the next page.
				if (velocity > swipeThreshold && currentPage > 0) {
					// While secondPageLocked, a fling back from page 1 snaps back to page 1.
					if (!secondPageLocked || currentPage != 1)
						scrollToPage(currentPage - 1, -1);
					else
						scrollToPage(currentPage, -1);
				}
				else if (velocity < -swipeThreshold
						&& currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1, -1);
				}
				else {
					// Without a fling, the page changes only if the drag left it by more than a
					// quarter width. Example: at width 1080 on page 1, scrollX 700 is 380 short of
					// 1080, more than 270, so page 0 is chosen. scrollX 900 is only 180 short, so
					// it snaps back to page 1.
					final int dist = getWidth();
					final int scrollOffset = getScrollX();
					int targetPage = currentPage;
					if (scrollOffset - currentPage * dist < 0
							&& currentPage != 0 && dist / 4 < -(scrollOffset - currentPage * dist))
						targetPage--;
					else if (scrollOffset - currentPage * dist > 0
							&& currentPage + 1 != getChildCount() && dist / 4 < scrollOffset - currentPage * dist)
						targetPage++;
					scrollToPage(targetPage, -1);
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			touchState = SCROLL_STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
            // lastTouchX moves only while panning, so until the slop is passed, distance is
            // measured from the DOWN point.
            final int xDiff = (int) Math.abs(touchX - lastTouchX);
            boolean xMoved = xDiff > touchSlop;

            if (xMoved) {
            	touchState = SCROLL_STATE_PANNING;
            }
            
            if (touchState == SCROLL_STATE_PANNING) {
            	final int delta = (int) (lastTouchX - touchX);//compare last touch point with current touch point.
            	lastTouchX = touchX;
            	int scrollX = getScrollX();
            	if(delta < 0) {//move to right
					if (scrollX > 0 && (!secondPageLocked || currentPage != 1)) {
		                // Capping at -scrollX keeps the view from scrolling left of x 0.
		                scrollBy(Math.max(-scrollX, delta), 0);
					}
            	}
            	else if(delta > 0) {//move to left
            		// The room left before the last child's right edge reaches the view's right
            		// edge. This needs at least one child.
            		int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                    if (availableToScroll > 0) {
                        scrollBy(Math.min(availableToScroll, delta), 0);
                    }
            	}
            }
            break;
		case MotionEvent.ACTION_CANCEL:
			touchState = SCROLL_STATE_IDLE;
			break;
		default:
        	break;
		}
		
		return true;
	}
	

	/**
	 * Clamps the page, then scrolls from the current scrollX. A negative duration means 500 ms per
	 * full width, so 540 px at width 1080 takes 250 ms. currentPage changes at once through
	 * notifyPageChanged.
	 */
	private void scrollToPage(int page, int duration) {
		targetPage = Math.max(0, Math.min(page, getChildCount() - 1));
		final int targetPos = targetPage * getWidth() - getScrollX();
		
		if (duration < 0) {
            scroller.startScroll(getScrollX(), 0, targetPos, 0, (int) (500 * (((float) Math.abs(targetPos))/getWidth())));
        } 
		else {
            scroller.startScroll(getScrollX(), 0, targetPos, 0, duration);
            
        }
		
		notifyPageChanged();
		invalidate();
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Clamps and stores currentPage at once, so getCurrentPage reports it before the 500 ms scroll
	 * ends. scrollToPage clamps again and notifies the listeners.
	 */
	public final void setCurrentPage(int targetPage) {
		currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
		scrollToPage(targetPage,500);
		invalidate();
	}
}
