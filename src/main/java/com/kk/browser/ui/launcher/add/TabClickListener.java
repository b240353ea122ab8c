/*
 * Moves the indicator's bound WorkSpace to the tapped tab's stored index. It assumes the clicked
 * view is a TabView and that setWorkSpace has bound a WorkSpace, otherwise the cast or the
 * workSpace access fails.
 */
package com.kk.browser.ui.launcher.add;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator view) {
        indicator = view;
    }

    @Override
    public final void onClick(View view) {
        TabView tabView = (TabView) view;
        int tabIndex = indicator.workSpace.getCurrentPage();
        final int newIndex = tabView.getIndex();
        indicator.workSpace.setCurrentPage(newIndex);
        if (tabIndex == newIndex) {
            if (indicator.tabSelectionListener != null) {
                TabSelectionListener listener = indicator.tabSelectionListener;
            }
        }
    }
}
