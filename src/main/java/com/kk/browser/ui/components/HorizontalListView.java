/*
 * Each layout pass turns the requested scroll into a pixel shift dx = currentX - pendingScrollX.
 * It then does three steps in order: it recycles the children pushed past either edge, adds
 * adapter views to fill the gaps on the right and left, and lays every child out again from
 * displayOffset. handleDown and handleFling only stop or start the Scroller and ask for a layout.
 * While a fling runs, each layout posts another layout request until it ends. A data change sets a
 * flag, and the next layout turns it into a full rebuild at the old scroll position.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out side by side and scrolls and flings horizontally. Only
 * the visible children exist; views scrolled out are kept for the adapter to reuse.
 * leftViewIndex is the adapter position just left of the first child, pendingScrollX the scroll
 * position the next layout moves to.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int leftViewIndex = -1;
    /**
     * Adapter position of the next view to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /** Scroll position of the current layout. */
    private int currentX;
    int pendingScrollX;
    /**
     * Largest allowed scroll position. It has no limit until fillList adds the last item and
     * measures where it ends.
     */
    private int maxX = Integer.MAX_VALUE;
    /** Left edge of the first child, relative to the view. */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views dropped by removeHiddenChildren, handed back to the adapter as convertView. poll gives
     * null when the queue is empty, so the adapter then builds a new view.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    /**
     * Set by handleDataChanged and cleared by the next onLayout once the rebuild is done.
     */
    private boolean dataChanged = false;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    private DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
    }

    /**
     * Back to the first item at scroll 0 with no scroll limit. Children and the recycle queue are
     * left alone, so callers remove the children themselves.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        pendingScrollX = 0;
        maxX = Integer.MAX_VALUE;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the adapter in use triggers
     * rebuilds. A null adapter leaves the list empty, because onLayout returns early.
     */
    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * The adapter's data changed: the next layout rebuilds the children at the same scroll
     * position.
     */
    final void handleDataChanged() {
        dataChanged = true;
    }

    /**
     * Drops every child and starts again from the first item.
     */
    final synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Stops a running fling, so the next layout no longer takes its position from the Scroller.
     */
    final boolean handleDown() {
        scroller.forceFinished(true);
        return true;
    }

    /**
     * Flings from pendingScrollX within 0..maxX. The velocity is negated: a finger moving left
     * (velocityX -2000) must raise the scroll position.
     */
    final boolean handleFling(float velocityX) {
        synchronized (this) {
            scroller.fling(pendingScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first. The gesture detector still sees every event, even one a
        // child handled, so a drag that starts on an item scrolls the list.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params take their own width and the full height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST caps each child at this view's size. The measured widths are what the fill and
        // position steps add up.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Rebuilds from scratch but keeps the scroll position. maxX is reset and found again when
        // the last item is added.
        if (dataChanged) {
            int oldX = currentX;
            initView();
            removeAllViewsInLayout();
            pendingScrollX = oldX;
            dataChanged = false;
        }
        // While a fling runs, its current x replaces any requested position.
        if (scroller.computeScrollOffset()) {
            pendingScrollX = scroller.getCurrX();
        }
        // Clamps the position to 0..maxX and stops a fling that reaches either end.
        if (pendingScrollX <= 0) {
            pendingScrollX = 0;
            scroller.forceFinished(true);
        }
        if (pendingScrollX >= maxX) {
            pendingScrollX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move on screen. Scrolling from 100 to 130 gives dx = -30,
        // which moves every child 30 pixels left.
        int dx = currentX - pendingScrollX;
        // Removal comes first so the recycle queue has views to hand out. Positioning comes last
        // so new children take their places from displayOffset.
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = pendingScrollX;
        // A fling still running asks for the next layout.
        if (!scroller.isFinished()) {
            post(new LayoutRequestRunnable(this));
        }
    }

    private void fillList(int dx) {
        View child = getChildAt(getChildCount() - 1);
        int rightEdge = child != null ? child.getRight() : 0;
        // Edges are tested with dx added, that is, where the children will be after this layout.
        // Views are added while the last one would end inside the width.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // The last item fixes how far the list can scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the scroll at which the last item's right edge meets the view's right
                // edge. With currentX 0, items ending at 1500 and a width of 1000, maxX is 500; a
                // list narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
        child = getChildAt(0);
        int leftEdge = child != null ? child.getLeft() : 0;
        // Adds views before the first child while a gap would show on the left. displayOffset
        // moves left by each new width, so positioning starts at the new first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
            leftViewIndex--;
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        // A child goes once it would lie wholly outside the view after the shift. leftViewIndex
        // and rightViewIndex follow, so the adapter range shown stays contiguous. A child removed
        // on the left moves displayOffset on to the next child.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children that would start at or past the right edge are recycled, and rightViewIndex
        // steps back for each.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Shifts displayOffset by dx and lays the children out edge to edge from there, top-aligned at
     * their measured size.
     */
    private void positionChildren(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }
}
