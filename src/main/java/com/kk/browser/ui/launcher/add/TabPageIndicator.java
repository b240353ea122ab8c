/*
 * Horizontally scrolling row of text tabs kept in step with a WorkSpace. setWorkSpace registers
 * the indicator as a page listener, so each onPageSelected call restyles the tabs and posts a
 * runnable for the chosen one; TabClickListener drives the other direction by setting the
 * WorkSpace's page. onMeasure sets tabMaxWidth, which each TabView reads to cap its own width.
 */
package com.kk.browser.ui.launcher.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.launcher.PageSelectionListener;
import com.kk.browser.ui.launcher.WorkSpace;

public class TabPageIndicator extends HorizontalScrollView implements PageSelectionListener {

    private final TabContainer tabContainer;
    private int selectedIndex;
    int tabMaxWidth;
    WorkSpace workSpace;

    TabSelectionListener tabSelectionListener;

    private final OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Replaced on each setCurrentTab, re-posted on attach and removed on detach.
     */
    Runnable pendingSelection;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(true);
        tabContainer = new TabContainer(context);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Requires a bound WorkSpace. Only the tab at index is marked selected and given the underline
     * color, all others the plain text color; an index past the last tab selects none. Every child
     * is cast to TextView.
     */
    private void setCurrentTab(int index) {
        if (workSpace == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = index;
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == index);
            child.setSelected(isSelected);
            if (isSelected) {
                final View tabView = tabContainer.getChildAt(index);
                // Cancelling the earlier runnable keeps only the latest selection pending when
                // pages change quickly.
                if (pendingSelection != null) {
                    removeCallbacks(pendingSelection);
                }
                pendingSelection = new TabScrollRunnable(this, tabView);
                post(pendingSelection);
                TextView tv = (TextView) child;
                tv.setTextColor(getResources().getColor(R.color.tab_underline_color));
            } else {
                TextView tv = (TextView) child;
                tv.setTextColor(getResources().getColor(R.color.tab_text_color));
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (position >= 0) {
            setCurrentTab(position);
        }
    }

    /**
     * The index is stored on the tab, not derived from its place in the container, so a click
     * reports whatever index the caller gave. Width 0 with weight 1 splits the row evenly when the
     * viewport is filled.
     */
    public final void addTab(int index, CharSequence text) {
        TabView tabView = new TabView(this, getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public final void setWorkSpace(WorkSpace view) {
        // A WorkSpace with no pages is not bound, leaving workSpace unset.
        if ((view.getChildCount() == 0) || (view == null)) {
            return;
        }
        workSpace = view;
        workSpace.addPageChangeListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingSelection != null) {
            post(pendingSelection);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingSelection != null) {
            removeCallbacks(pendingSelection);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        final int childCount = tabContainer.getChildCount();
        // With 3 or more tabs the cap is 40% of the width (1000 px gives 400), with 2 tabs half
        // (500); -1 means no cap, for one tab or an unspecified width.
        if ((childCount > 1) && ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))) {
            if (childCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabMaxWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // After an exact-width change, re-applies the selection so a new runnable is posted for
        // the resized layout.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentTab(selectedIndex);
        }
    }
}
