/*
 * Draws a bar under the current page of a WorkSpace, one page-width wide, and fades it out after
 * each page change. setWorkSpace registers it as a page listener; onPageSelected stores the
 * position, restores full alpha and schedules FadeRunnable, which lowers alpha by fadeStep every
 * 30 ms. The position survives recreation through SavedState.
 */
package com.kk.browser.ui.launcher.add;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.kk.browser.R;
import com.kk.browser.StyleableIds;
import com.kk.browser.ui.launcher.PageSelectionListener;
import com.kk.browser.ui.launcher.WorkSpace;

public class UnderlinePageIndicator extends View implements PageSelectionListener {
    /**
     * Package-visible along with fadeEnabled and fadeStep because FadeRunnable reads and changes
     * them.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float positionOffset;
    private WorkSpace workSpace;
    private int currentPosition;
    private final Runnable fadeRunnable = new FadeRunnable(this);
    private int fadeDelay;
    private int fadeDuration;
    boolean fadeEnabled;
    int fadeStep;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Returns before any styled attribute is read when running in a design-time editor, so
        // color and fade settings keep their defaults.
        if (isInEditMode())
            return;
        int selectedColor = getResources().getColor(R.color.tab_underline_color);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.UnderlinePageIndicatorAttrs, defStyle, 0);
        // fadeEnabled starts false, so only a true style value changes anything here, posting an
        // immediate fade.
        boolean isFade = a.getBoolean(1, false);
        if (isFade != fadeEnabled) {
            fadeEnabled = isFade;
            if (fadeEnabled) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(255);
                invalidate();
            }
        }
        // Styled attribute 4 sets the bar color, falling back to tab_underline_color.
        paint.setColor(a.getColor(4, selectedColor));
        invalidate();

        fadeDelay = a.getInteger(2, 300);
        fadeDuration = a.getInteger(3, 400);
        // Alpha lost per 30 ms tick: with the default 400 ms, 400 / 30 is 13 and 255 / 13 is 19,
        // so the bar empties after 14 ticks, about 420 ms.
        fadeStep = 255 / (fadeDuration / 30);
        Drawable background = a.getDrawable(0);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
        ViewConfiguration.get(context);
    }

    @Override
    public final void onPageSelected(int position) {
        if (position >= 0) {
            currentPosition = position;
            // Shows the bar at full alpha again; a fade starts fadeDelay ms later and then repeats
            // every 30 ms until alpha is 0.
            removeCallbacks(fadeRunnable);
            paint.setAlpha(255);
            postDelayed(fadeRunnable, fadeDelay);
            invalidate();
        }
    }

    public final void setWorkSpace(WorkSpace view) {
        // A WorkSpace with no pages is not bound and nothing is invalidated.
        if (view.getChildCount() == 0) {
            return;
        }
        if (view != null) {
            workSpace = view;
            workSpace.addPageChangeListener(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (workSpace == null) {
            return;
        }
        final int tabCount = workSpace.getChildCount();

        // With zero or one page no bar is drawn.
        if ((tabCount == 0) || (tabCount == 1)){
            return;
        }

        // A position past the last page, e.g. 5 with 3 pages, is clamped to the last page (2) and
        // a redraw is requested instead of drawing now.
        if (currentPosition >= tabCount) {
            currentPosition = tabCount - 1;
            if (workSpace == null) {
                throw new IllegalStateException("ViewPager has not been bound.");
            } else {
                invalidate();
            }
            return;
        }
        final int paddingLeft = getPaddingLeft();
        // Splits the padded width evenly: 600 px wide, no padding, 3 pages gives 200 px per page,
        // so page 1 draws from 200 to 400.
        final float pageWidth = (float) (getWidth() - paddingLeft - getPaddingRight()) / (1.0f * tabCount);
        float left = paddingLeft + (currentPosition + positionOffset) * pageWidth;
        final float right = left + pageWidth;
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState made by onSaveInstanceState; any other Parcelable fails the cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }
}
