package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that draws only the left part of its drawable, with the width scaled by
 * currentProgress out of 10000.
 */
public class PageProgressView extends ImageView {
    // amount added to currentProgress on each animation message
    int progressStep;
    // progress currently drawn, where 10000 is the full width
    int currentProgress;
    // progress the animation is moving towards
    int goalProgress;
    Rect progressBounds;
    Handler progressHandler;
    
    public PageProgressView(Context context) {
        super(context);
        init();
    }

    public PageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        progressBounds = new Rect(0,0,0,0);
        
        currentProgress = 0;
        goalProgress = 0;
        
        progressHandler = new PageProgressHandler(this);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onLayout (boolean changed, int left, int top, int right, int bottom)
    {
        progressBounds.left = 0;
        // The drawn width is proportional to progress; for example, a 400 px wide view at
        // currentProgress 2500 gives right = 100.
        progressBounds.right = ((right - left) * currentProgress) / 10000;
        progressBounds.top = 0;
        progressBounds.bottom = bottom - top;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // A drawable must be set before the first draw. The bounds from layout or from the handler
        // clip it to the progress width.
        Drawable d = getDrawable( );
        d.setBounds(progressBounds);
        d.draw(canvas);
    }

    
    /**
     * Animates the bar towards the given progress in ten steps.
     * @param newProgress new progress, where 10000 is the full width of the bar.
     */
    public final void animateToProgress( int newProgress )
    {
        // The new run starts from the previous goal rather than the drawn position, so any
        // unfinished run is cut short.
        currentProgress = goalProgress;
        goalProgress = newProgress;
        // The gap is split into ten integer steps; for example, 4500 to 10000 gives a step of 550.
        progressStep = (goalProgress - currentProgress) / 10;
        // Dropping any pending step keeps only one animation chain running.
        progressHandler.removeMessages(42);
        progressHandler.sendEmptyMessage(42);
    }
}
