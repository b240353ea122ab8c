/*
 * Base for popup windows built around a content view. The content-view constructor makes a
 * focusable popup of the given width and wrap-content height. It then calls initViews and then
 * setupListeners, so subclasses look up children with findView before wiring them.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    
    protected View contentView;
    
    public BasePopupWindow() {
        
    }
    
    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BasePopupWindow(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
    
    public BasePopupWindow(View contentView, int width) {
        super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.contentView = contentView;
        // An empty background is set so that touches outside the popup can close it.
        setBackgroundDrawable(new BitmapDrawable());
        initViews();
        setupListeners();
    }
    
    /**
     * Only usable after the content-view constructor; the other constructors leave contentView
     * null.
     */
    public final View findView(int viewId) {
        return contentView.findViewById(viewId);
    }
    
    public abstract void initViews();
    public abstract void setupListeners();
}
