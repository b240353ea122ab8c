/*
 * A RelativeLayout subclass with the three standard view constructors, each passing straight to
 * its parent, so it can be created in code or inflated from a layout.
 */
package com.kk.browser.download.provider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DownloadItem extends RelativeLayout {

    public DownloadItem(Context context) {
        super(context);
    }

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
