/*
 * A ProgressBar that also draws its value as black "N%" text centred over the bar. setProgress
 * stores the value and builds the label before handing it to the superclass. onDraw leaves the
 * text out while the value is 0, and label is null until the first setProgress.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarText extends ProgressBar
{
    Paint textPaint;
    String label;
    int progress = 0;

    public ProgressBarText (Context context)
    {
        super(context);
        initPaint( );
    }
    public ProgressBarText (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint( );
    }
    public ProgressBarText (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint( );
    }
    
    private void initPaint()
    {
        textPaint = new Paint();
        textPaint.setColor(0xFF000000);
    }


    @Override
    protected synchronized void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
    
        if (progress > 0) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            
            // Subtracting the bounds centre centres the text itself, since text bounds are
            // measured from the drawing origin. For example, a 200 px wide view and bounds centred
            // at 15 give x = 85.
            int x = (getWidth() / 2) - bounds.centerX();
            int y = (getHeight() / 2) - bounds.centerY();
            canvas.drawText(label, x, y, textPaint);
        }
    }

    @Override
    public synchronized void setProgress (int progress)
    {
        this.progress = progress;
        label = String.valueOf(progress) + "%";
        super.setProgress(progress);
    }
}
