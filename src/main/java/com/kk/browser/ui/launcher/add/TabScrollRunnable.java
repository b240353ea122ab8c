package com.kk.browser.ui.launcher.add;

import android.view.View;

/**
 * Scrolls the indicator so the selected tab sits in the middle, then clears the pending request.
 */
final class TabScrollRunnable implements Runnable {
    final TabPageIndicator indicator;
    private final View tabView;

    TabScrollRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        // Centres the tab: a 100px tab at left 500 in a 300px indicator scrolls to 500 - 100 =
        // 400.
        final int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollX, 0);
        indicator.pendingSelection = null;
    }
}
