/*
 * A CheckBox drawn as a sliding switch from bitmaps. A mask clips the sliding bottom bitmap with
 * SRC_IN, and the frame and thumb are drawn over it, all inside one layer whose alpha drops to 127
 * when disabled. Checked state lives in a field here rather than in CheckBox, and isChecked,
 * setChecked and toggle use that field. A touch either drags the thumb between minThumbX and
 * maxThumbX or counts as a click, and both end in startAnimation. Its steps move the thumb at
 * animSpeed until it reaches an end, then post setChecked 10 ms later.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.kk.browser.R;

/**
 * A CheckBox widget which is displayed as a switch.
 * 
 */
public class SwitchButton extends CheckBox {
    private final static float marginDp = 15;
    private final static float fullSwipeDp = 350;
    private final static int maxAlpha = 255;

    private boolean checked = false;
    boolean animating;
    private boolean targetChecked;

    /**
     * Layer alpha used by onDraw: maxAlpha when enabled, 127 when disabled.
     */
    private int alpha = maxAlpha;
    float animPosition;
    /**
     * Signed thumb speed in pixels per second; positive moves towards maxThumbX.
     */
    float animVelocity;
    float thumbX;
    private float thumbWidth;
    /**
     * Left edge where the thumb and bottom bitmaps are drawn, derived from thumbX.
     */
    float thumbOffset;
    float maxThumbX;
    float minThumbX;
    private float maskWidth;
    private float maskHeight;
    private float animSpeed;
    private float topMargin;

    private int clickDuration;
    private int touchSlop;

    private float downX, downY;
    private float startX;

    private Bitmap bottomBitmap, unpressedBitmap, pressedBitmap, frameBitmap,
            thumbBitmap, maskBitmap;

    private Paint paint;

    private RectF layerBounds;

    private ViewParent parentView;

    private PorterDuffXfermode xferMode;

    private OnCheckedChangeListener listener, secondaryListener;

    private SwitchClickRunnable clickRunnable;

    /**
     * True while listeners are being called, so a nested setChecked changes state without
     * notifying again.
     */
    private boolean notifying;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        Resources res = context.getResources();
        ViewConfiguration config = ViewConfiguration.get(context);

        // A touch released within this many milliseconds, and within the touch slop, counts as a
        // click rather than a drag.
        clickDuration = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        touchSlop = config.getScaledTouchSlop();

        bottomBitmap = BitmapFactory
                .decodeResource(res, R.drawable.switch_bottom);
        pressedBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_pressed);
        unpressedBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_unpressed);
        frameBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_frame);
        maskBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_mask);

        thumbBitmap = unpressedBitmap;

        thumbWidth = pressedBitmap.getWidth();
        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();

        // For example, a 40 px thumb and a 100 px mask give minThumbX 20 and maxThumbX 80. The
        // checked state rests at maxThumbX.
        maxThumbX = maskWidth - (thumbWidth / 2);
        minThumbX = thumbWidth / 2;

        thumbX = (checked) ? maxThumbX : minThumbX;
        thumbOffset = toThumbOffset(thumbX);

        float scale = getResources().getDisplayMetrics().density;
        // 350 dp per second, in pixels. At density 2 this is 700 px/s, so each 16 ms step moves
        // the thumb 11.2 px.
        animSpeed = (int) ((fullSwipeDp * scale) + .5f);
        // The same margin sits above and below the mask; onMeasure adds it twice to the height.
        topMargin = (int) (marginDp * scale + .5f);

        layerBounds = new RectF(0, topMargin, maskBitmap.getWidth(),
                topMargin + maskBitmap.getHeight());

        // SRC_IN keeps bottom-bitmap pixels only where the mask already drew, so the track is
        // clipped to the mask shape.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Converts a thumb X location to the thumb Offset, so that the
     * thumb is centered on the specified X location.
     * 
     * @param thumbX X location of thumb center.
     */
    private float toThumbOffset(float thumbX) {
        // For example, a 40 px thumb centred at 20 gives offset 0.
        return thumbX - (thumbWidth / 2.f);
    }

    private void scheduleSetChecked(boolean targetChecked) {
        // setChecked is posted rather than called inside the animation step.
        postDelayed(new SetCheckedRunnable(this, targetChecked), 10L);
    }

    // Advances the running animation by one 16 ms frame.
    static void doAnimationStep(SwitchButton button) {
        // Once the position passes either end, it is clamped there, animating turns false and the
        // matching state is scheduled. Until then animating stays true.
        button.animPosition += button.animVelocity * 16.0F / 1000.0F;
        if (button.animPosition >= button.maxThumbX) {
            button.animating = false;
            button.animPosition = button.maxThumbX;
            button.scheduleSetChecked(true);
        } else if (button.animPosition <= button.minThumbX) {
            button.animating = false;
            button.animPosition = button.minThumbX;
            button.scheduleSetChecked(false);
        }
        button.thumbX = button.animPosition;
        button.thumbOffset = button.toThumbOffset(button.thumbX);
        button.invalidate();
    }

    /**
     * The first step runs at once on the calling thread. A checked switch moves towards minThumbX,
     * an unchecked one towards maxThumbX.
     */
    private void startAnimation(boolean wasChecked) {
        animating = true;
        // Leaving the checked state moves the thumb back towards minThumbX, so it uses a negative
        // velocity.
        animVelocity = (wasChecked) ? -animSpeed : animSpeed;
        animPosition = thumbX;
        SwitchAnimationRunnable animationRunnable = new SwitchAnimationRunnable(
                this);
        animationRunnable.run();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Everything drawn below goes into a layer over layerBounds, composited with the current
        // alpha on restore.
        c.saveLayerAlpha(layerBounds, alpha, Canvas.ALL_SAVE_FLAG);
        c.drawBitmap(maskBitmap, 0, topMargin, paint);

        paint.setXfermode(xferMode);
        c.drawBitmap(bottomBitmap, thumbOffset, topMargin, paint);
        paint.setXfermode(null);

        c.drawBitmap(frameBitmap, 0, topMargin, paint);
        c.drawBitmap(thumbBitmap, thumbOffset, topMargin, paint);

        c.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the mask width by the mask height plus
        // both margins.
        setMeasuredDimension((int) maskWidth, (int) (maskHeight + 2 * topMargin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();
        float distanceX = Math.abs(x - downX);
        float distanceY = Math.abs(y - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                parentView = getParent();
                if (parentView != null) {
                    // Stops a scrolling parent from taking over horizontal drags on the switch.
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;

                thumbBitmap = pressedBitmap;

                // A drag starts from the end for the committed state, not from where an animation
                // may have left the thumb.
                startX = (checked) ? maxThumbX : minThumbX;
                break;
            case MotionEvent.ACTION_MOVE:
                long time = event.getEventTime();
                long downTime = event.getDownTime();
                float newX = startX + x - downX;

                thumbX = newX;

                if (thumbX <= minThumbX)
                    thumbX = minThumbX;
                if (thumbX >= maxThumbX)
                    thumbX = maxThumbX;

                // True once the thumb is past the midpoint. With minThumbX 20 and maxThumbX 80,
                // any thumbX above 50 targets checked.
                targetChecked = (thumbX > ((maxThumbX - minThumbX) / 2) + minThumbX);

                thumbOffset = toThumbOffset(thumbX);
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = unpressedBitmap;

                time = event.getEventTime();
                downTime = event.getDownTime();
                float elapsedTime = time - downTime;
                // A click moves less than the touch slop on both axes and ends within
                // clickDuration. Anything else animates towards the side the drag ended on.
                if (distanceY < touchSlop && distanceX < touchSlop
                        && elapsedTime < clickDuration) {
                    if (clickRunnable == null) {
                        clickRunnable = new SwitchClickRunnable(this);
                    }
                    // If posting fails, the click runs directly so it is not lost.
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    // startAnimation takes the state being left. Passing !targetChecked gives a
                    // positive velocity when the target is checked, so the thumb moves towards
                    // maxThumbX.
                    startAnimation(!targetChecked);
                }
                break;
        }

        // After every event the thumb bitmap follows the committed state, which replaces the
        // pressed bitmap set on ACTION_DOWN.
        thumbBitmap = (checked) ? pressedBitmap : unpressedBitmap;
        invalidate();

        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Animates away from the current state; the state changes only when the animation reaches
        // an end.
        startAnimation(checked);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again neither redraws nor notifies.
        if (this.checked != checked) {
            this.checked = checked;

            thumbX = (checked) ? maxThumbX : minThumbX;
            thumbBitmap = (checked) ? pressedBitmap : unpressedBitmap;
            thumbOffset = toThumbOffset(thumbX);
            invalidate();

            if (!notifying) {
                // Guards against listeners that call setChecked() again.
                notifying = true;
                if (listener != null)
                    listener.onCheckedChanged(this, this.checked);
                if (secondaryListener != null)
                    secondaryListener.onCheckedChanged(this, this.checked);
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = (enabled) ? maxAlpha : 127;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here instead of passed to the superclass, so only setChecked in this class calls
        // it.
        this.listener = listener;
    }

    @Override
    public void toggle() {
        // Switches at once without animating, and notifies the listeners through setChecked.
        setChecked(!checked);
    }
}
