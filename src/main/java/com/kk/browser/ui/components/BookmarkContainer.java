/*
 * RelativeLayout that registers itself as its own click listener and forwards each click to a
 * listener kept by setOnClickListener, so every click first resets its background. On each
 * drawable state change, updatePressedState looks at the current layer of a StateListDrawable
 * background. If that layer is a TransitionDrawable, it starts the transition while the view is
 * pressed and long-clickable, or resets it otherwise.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class BookmarkContainer extends RelativeLayout implements View.OnClickListener
{
    private View.OnClickListener clickListener;

    public BookmarkContainer(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        init();
    }

    public BookmarkContainer(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        init();
    }

    private void init()
    {
        setFocusable(true);
        // super is called because this class's setOnClickListener only stores the listener and
        // never registers it.
        super.setOnClickListener(this);
    }

    private void updatePressedState(boolean pressed)
    {
        // The transition takes as long as the long-press timeout, so it finishes just as a long
        // press fires.
        int duration = ViewConfiguration.getLongPressTimeout();

        Drawable bg = this.getBackground();
        if (bg != null && (bg instanceof StateListDrawable))
        {
            StateListDrawable states = (StateListDrawable) bg;
            Drawable current = states.getCurrent();
            if (current != null && (current instanceof TransitionDrawable))
            {
                if (pressed && this.isLongClickable())
                    ((TransitionDrawable) current).startTransition(duration);
                else
                    ((TransitionDrawable) current).resetTransition();
            }
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        updatePressedState(isPressed());
    }

    @Override
    public void onClick(View v)
    {
        // The transition is reset before the click is forwarded, so the background returns to its
        // start state even if the press animation was under way.
        updatePressedState(false);
        if (clickListener != null)
            clickListener.onClick(v);
    }
    
    @Override
    public void setBackgroundDrawable(Drawable drawable)
    {
        super.setBackgroundDrawable(drawable);
    }

    /**
     * Only stores the listener; clicks reach it through onClick, which the constructor registered
     * with super.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        clickListener = listener;
    }
}
