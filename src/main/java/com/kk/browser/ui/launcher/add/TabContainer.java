package com.kk.browser.ui.launcher.add;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Horizontal row that holds the tab views of a TabPageIndicator.
 */
final class TabContainer extends LinearLayout {

    /**
     * Children are laid out left to right in one row.
     */
    TabContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
