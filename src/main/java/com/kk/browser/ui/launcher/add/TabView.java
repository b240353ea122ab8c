/*
 * Text tab that remembers its page index. After the normal measure, a tab wider than the
 * indicator's positive tabMaxWidth is measured again at exactly that width; a 520 px tab under a
 * 400 px cap ends up 400 px.
 */
package com.kk.browser.ui.launcher.add;

import android.content.Context;
import android.widget.TextView;

import com.kk.browser.R;

final class TabView extends TextView {
    int index;
    final TabPageIndicator indicator;

    public TabView(TabPageIndicator view, Context ctx) {
        super(ctx, null, R.attr.vpiTabPageIndicatorStyle);
        indicator = view;

    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((indicator.tabMaxWidth > 0) && (getMeasuredWidth() > indicator.tabMaxWidth)) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.tabMaxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
