/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and animates it back
 * on release. The child is taken in onFinishInflate. On ACTION_MOVE at either scroll end, the
 * child is shifted by half the finger movement, and its resting bounds are saved the first time.
 * ACTION_UP animates the child back to those bounds and clears them. Every event is still passed
 * on to ScrollView's own handling.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private View content;
    private Rect originalBounds = new Rect();
    private float lastTouchY;
    private boolean bouncing = false;
    
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        // With no child, content stays null and onTouchEvent behaves as a plain ScrollView.
        if (getChildCount() > 0) {
            this.content = getChildAt(0);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.content != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The offset is the previous y minus the current y, so it is positive when the
                    // finger moves up.
                    int offset = (int) (lastTouchY - event.getY());
                    // lastTouchY is not set on ACTION_DOWN, so the first move of a drag would use
                    // a stale y; its offset is forced to zero.
                    if (!bouncing) {
                        offset = 0;
                    }
                    lastTouchY = event.getY();
                    // This is the largest scroll position. Being at 0 or at this value means the
                    // drag is past an edge.
                    int contentHeight =
                            content.getMeasuredHeight() - getHeight();
                    int scrollY = getScrollY();
                    if (scrollY == 0 || scrollY == contentHeight) {
                        // Bounds are saved only while empty, so they keep the child's rest
                        // position and not a shifted one.
                        if (originalBounds.isEmpty()) {
                            originalBounds.set(content.getLeft(), content.getTop(),
                                    content.getRight(), content.getBottom());
                        }
                        // Example: lastTouchY 300 and y 260 give an offset of 40, so the child
                        // moves up 20 pixels.
                        content.layout(content.getLeft(), content.getTop() - offset / 2,
                                content.getRight(), content.getBottom() - offset / 2);
                    }
                    bouncing = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Animate from the current top back to the saved top, lay out at the saved
                    // bounds, then clear them for the next drag. Every release ends the drag.
                    if (!(originalBounds.isEmpty())) {
                        TranslateAnimation translateAnimation =
                                new TranslateAnimation(
                                        0, 0, content.getTop(), originalBounds.top);
                        translateAnimation.setDuration(200);
                        content.startAnimation(translateAnimation);
                        content.layout(originalBounds.left, originalBounds.top, 
                                originalBounds.right, originalBounds.bottom);
                        originalBounds.setEmpty();
                    }
                    bouncing = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
