/*
 * GridView that measures to its full content height, so it shows all its rows instead of scrolling
 * inside a fixed height.
 */
package com.kk.browser.ui.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    
    public MyGridView (Context context) {
        super(context);
    }
    
    public MyGridView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MyGridView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * The size is shifted right by two because the top two bits of a MeasureSpec hold the mode;
     * AT_MOST with this huge bound lets the grid report its full height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take all the height it needs so every row is shown
        final int height = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }
}
