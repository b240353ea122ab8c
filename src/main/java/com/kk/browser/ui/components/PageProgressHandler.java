/*
 * Animates a PageProgressView. Each message 42 adds progressStep to currentProgress, capped at
 * goalProgress, resizes the drawn bounds, redraws, and reposts itself 40 ms later until the goal
 * is reached.
 */
package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;

final class PageProgressHandler extends Handler {
    final PageProgressView view;
    PageProgressHandler( PageProgressView view ) {
        super( );
        this.view = view;
    }

    @Override
    public final void handleMessage( Message msg )
    {
        switch(msg.what) {
            case 42:
                view.currentProgress = Math.min(view.goalProgress, view.currentProgress + view.progressStep);
                // For example, a 400 px wide view at progress 4500 draws up to right = 180.
                view.progressBounds.right = (view.getWidth( ) * view.currentProgress) / 10000;
                view.invalidate( );
                
                if( view.currentProgress < view.goalProgress )
                    sendMessageDelayed(view.progressHandler.obtainMessage( 42 ), 40 );
                break;
        }
    }
}
