/*
 * WebView whose constructor turns on JavaScript, app cache, database and DOM storage, and sets a
 * far default zoom. loadUrl records the last requested url before loading it. onTouchEvent turns
 * built-in zoom on only when a touch goes down with more than one pointer, and off again on any
 * pointer release, so single-finger touches cannot zoom. The TabListener methods ignore closed
 * tabs and pass actions on to the listener field.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebViewNav extends WebView implements TabListener {
    private int progress = 100;
    private String lastUrl;

    private TabListener listener;

    private boolean paused = false;

    // 缩放消息
    private boolean zoomEnabled = true;


    private Context context;

    public CustomWebViewNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        WebSettings settings = getSettings();

        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setJavaScriptEnabled(true);

        this.setDrawingCacheEnabled(true);

        // 使用应用缓存
        settings.setAppCacheEnabled(true);

        // 使用数据库存储
        settings.setDatabaseEnabled(true);

        // 启用DOM存储
        settings.setDomStorageEnabled(true);


        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

    }


    /**
     * Returns the progress field, which starts at 100 and is not changed in this class, instead of
     * WebView's own load progress.
     */
    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void loadUrl(String url) {
        this.lastUrl = url;
        super.loadUrl(url);
    }


    @Override
    public final void onTabClosed(CustomWebViewTab tab) {

    }

    @Override
    public final void onAction(int category, int action) {
        // The action is forwarded only when a listener is set.
        if (listener != null) {
            listener.onAction(category, action);
        }
    }

    //对于自定义的view 需要重写的ontouch方法
    @Override
    public boolean onTouchEvent(MotionEvent event){
        boolean res = false;
        int action = event.getAction();

        // zoomEnabled starts true; if it were false, no event would reach WebView and false would
        // be returned.
        if(zoomEnabled){
            switch (action){
            case MotionEvent.ACTION_POINTER_3_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:


                // Example: a second finger going down gives a pointer count of 2, so zoom is
                // turned on for this gesture.
                if (event.getPointerCount() > 1) {
                    getSettings().setBuiltInZoomControls(true);
                    getSettings().setSupportZoom(true);
                }else{
                    getSettings().setBuiltInZoomControls(false);
                    getSettings().setSupportZoom(false);
                }
                break;	
            // Any pointer leaving turns zoom off again, so the next single-finger touch starts
            // without zoom.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_POINTER_3_UP:
                getSettings().setBuiltInZoomControls(false);
                getSettings().setSupportZoom(false);
                break;

            }
            //进入系统事件处理
            res = super.onTouchEvent(event);
        }
        
        return res;
    }
}
