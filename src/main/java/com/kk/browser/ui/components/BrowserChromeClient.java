/*
 * Bridges the WebView to the browser activity. It shows JavaScript alert, confirm and prompt calls
 * as AlertDialogs, opens new windows as new tabs from TabManager, and animates the two shared
 * PageProgressView bars from the active tab's progress. It saves history and favicons on
 * background threads, shows fullscreen video in a container on the window's decor view, and starts
 * a content chooser for uploads. Both progress bars are fetched from TabManager in the
 * constructor, so they must exist before a client is built. The fullscreen fields are set together
 * in onShowCustomView and cleared together in hideCustomView.
 */
package com.kk.browser.ui.components;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.history.FaviconSaver;
import com.kk.browser.ui.history.HistorySaver;

public final class BrowserChromeClient extends WebChromeClient {
	
	private TabListener tabListener = null;
    private View videoLoadingView = null;
    private Bitmap defaultVideoPoster = null;
	private CustomWebViewTab currentTab = null;
	/**
	 * When true, onProgressChanged only records the tab's own progress and leaves the shared bars,
	 * theme color and web mode alone. It is cleared once any page reports 100.
	 */
	private boolean ignoreProgress = false;
	private BrowserMainActivity activity;
	/**
	 * Non-null exactly while a fullscreen view is attached; onShowCustomView uses it to turn down
	 * a second view.
	 */
	View customView;
	private CustomViewCallback customViewCallback;
	private FrameLayout fullscreenContainer;
	private static final FrameLayout.LayoutParams FULLSCREEN_PARAMS =
	    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private boolean customViewShown;
	private PageProgressView primaryProgressView;
	private PageProgressView secondaryProgressView;
    boolean keepHidingNavigation = true;
    /**
     * Pending upload callback, kept from a chooser request until the activity fetches it through
     * getUploadMessage.
     */
    private ValueCallback uploadMessage;

    /**
     * Passing true makes this client skip bar updates until its first page reaches 100; the other
     * constructor leaves ignoreProgress false.
     */
    public BrowserChromeClient (BrowserMainActivity activity, boolean ignoreProgressEvents)
    {
        this.defaultVideoPoster = null;
        this.videoLoadingView = null;
        this.activity = activity;
        primaryProgressView = TabManager.getInstance().getProgressBar();
        secondaryProgressView = TabManager.getInstance().getSecondaryProgressBar();
        this.ignoreProgress = ignoreProgressEvents;
    }

	public BrowserChromeClient(BrowserMainActivity activity) {
   	    this.defaultVideoPoster = null;
        this.videoLoadingView = null;
		this.activity = activity;
		primaryProgressView = TabManager.getInstance().getProgressBar();
        secondaryProgressView = TabManager.getInstance().getSecondaryProgressBar();
	}


    @Override
    public final Bitmap getDefaultVideoPoster() 
    {
        // Decoded on first request only, then the same bitmap is returned on each later call.
        if (defaultVideoPoster == null) {
            defaultVideoPoster = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.default_video_poster);
        }
        return defaultVideoPoster;
    }

    @Override
    public final View getVideoLoadingProgressView() 
    {
        // Inflated without a parent on first use and reused afterwards.
        if (videoLoadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            videoLoadingView = inflater.inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    @Override
    public final void onCloseWindow(WebView window)
    {    
        super.onCloseWindow(window);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, final Message resultMsg) 
    {
        boolean result = false;
        
	    // The WebView supplies the transport in resultMsg.obj. Setting the new WebView on it and
	    // sending the message is what hands the window over.
	    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

	    TabManager.getInstance().getActiveTab().removeAllViews( );
	    currentTab = TabManager.getInstance().createTab();
	    // If no tab could be created, the message is never sent and false tells the WebView that
	    // no window was opened.
	    if (currentTab != null) {
	        transport.setWebView(currentTab);
	        resultMsg.sendToTarget();
	        result = true;
	    }
	        
        return result;        
    }

    @Override
    public final void onHideCustomView( ) {
    	hideCustomView( );
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) 
    {
        // Returning true claims the dialog, so the page waits until the listener answers the
        // JsResult. Cancel is disabled, so OK is the only way out.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.prompt).setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, 
        new JsAlertOkListener(this, result));
        dialog.setCancelable(false);
        dialog.create().show();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) 
    {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) 
    {
        // The page blocks until one of these listeners answers the JsResult; true is returned so
        // the default dialog is not shown.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.prompt).setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, 
        new JsConfirmOkListener(this, result));
        dialog.setNegativeButton(android.R.string.cancel,
        new JsConfirmCancelListener(this, result));
        // A back-button cancel answers like the cancel button.
        dialog.setOnCancelListener(new JsConfirmCancelListener(this, result));
        dialog.create().show();
        
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) 
    {
        // The OK listener gets the whole dialog view so that it can read the EditText when the
        // button is pressed.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.javascript_prompt_dialog, null);
        TextView messageView = (TextView) dialogView.findViewById(R.id.JavaScriptPromptMessage);
        messageView.setText(message);
        EditText editText = (EditText) dialogView.findViewById(R.id.JavaScriptPromptInput);
        editText.setText(defaultValue);
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.prompt);
        dialog.setView(dialogView);
        dialog.setPositiveButton(android.R.string.ok, 
        new JsPromptOkListener(this, dialogView, result));
        dialog.setNegativeButton(android.R.string.cancel,
        new JsPromptCancelClickListener(this, result));
        // A back press or outside touch goes to a separate listener, so the prompt is still
        // answered.
        dialog.setOnCancelListener(new JsPromptDismissListener(this, result));
        dialog.show();
        
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) 
    {
    	// WebView progress runs from 0 to 100, while the bars use 0 to 10000. The bars follow the
    	// active tab's stored progress, not the progress of the view that sent the event. For
    	// example, an active tab at 60 gives 6000. Any value below 45 holds the primary bar at
    	// 4500, and 100 sends both bars to 10000.
    	try {
			// The tab's own progress is always kept: a background tab is loading until it reaches 100.
			((CustomWebViewTab) view).setProgress(progress);
			if (!ignoreProgress) {
			    currentTab = TabManager.getInstance().getActiveTab();

                if (currentTab != null) {
                    int activeProgress = currentTab.getProgress();

                    if (activeProgress >= 100) {
                        primaryProgressView.animateToProgress(10000);
                        secondaryProgressView.animateToProgress( 10000 );
                    } else {
                        if (activeProgress < 45) {
                            primaryProgressView.animateToProgress(4500);
                        } else {
                            primaryProgressView.animateToProgress((activeProgress * 10000 / 100));
                        }
                        // animateToProgress starts from the previous goal. So animating to 0 and
                        // then at once to 4500 restarts the secondary bar from 0, with steps of
                        // 450.
                        if( activeProgress == 0 ) {
                            secondaryProgressView.animateToProgress( 0 );
                        }
                        secondaryProgressView.animateToProgress( 4500 );
                    }
                }

                // The theme color is refreshed on each event from 10 upwards, and only while the
                // setting is on.
                if( progress >= 10 && currentTab != null && BrowserSettings.getInstance().isThemeColorEnabled() ) {
                    currentTab.updateThemeColor();
                }

                // From 75 onwards on any page but the home page, the activity switches to web mode
                // and the secondary bar is hidden.
                if (progress >= 75 && !TabManager.getInstance().isHomePage( )) {
                    TabManager.getInstance().enterWebMode( );
                    secondaryProgressView.setVisibility(View.GONE);
                }
			}

			if (progress >= 100) {
				ignoreProgress = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) 
    {
        // The favicon is written off the UI thread along with both the current and the original
        // URL, then the layout is refreshed at once.
        new Thread(new FaviconSaver(activity, view.getUrl( ),view.getOriginalUrl( ),icon)).start( );
        activity.refreshLayout( );
        super.onReceivedIcon(view, icon);
    }

    
    @Override
    public final void onReceivedTitle(WebView view, String title) 
    {
        currentTab = (CustomWebViewTab) view;
        // No history entry is written in incognito mode, or when the tab's URL is null or empty.
        if (!BrowserSettings.getInstance().isIncognito()) {

            String url = currentTab.getUrl();
            String originalUrl = currentTab.getOriginalUrl();
            if (url != null && url.length() > 0) {
            	new Thread(new HistorySaver(activity, title, url,originalUrl)).start();
            }
        }
        super.onReceivedTitle(view, title);
    }


    @Override
    public final void onRequestFocus(WebView view) 
    {
        super.onRequestFocus(view);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback ) {
    	try {
			// Only one custom view can be shown: a second request is told straight away that it is
			// hidden, and the current one stays.
			if (customView != null) {
				callback.onCustomViewHidden( );
			} else {
				FrameLayout decorView = (FrameLayout) activity.getWindow( ).getDecorView( );
				// The container goes on the decor view at full size, so it covers the whole
				// activity layout.
				fullscreenContainer = new FullscreenContainer( activity );
				fullscreenContainer.addView( view, FULLSCREEN_PARAMS );
				decorView.addView( fullscreenContainer, FULLSCREEN_PARAMS );
				customView = view;
				// setFullscreen(false) sets FLAG_FULLSCREEN, because the flag is applied when the
				// argument is false.
				setFullscreen( false );
				customViewCallback = callback;
				customViewShown = true;
				
				customView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
				
				// hideCustomView removes pending hideRunnable callbacks from hideHandler when the
				// view closes.
				new Thread( hideRunnable ).start( );
			}
    	} catch( IllegalArgumentException ex ) {
    		ex.printStackTrace( );
    	} catch( IllegalStateException ex ) {
    		ex.printStackTrace( );
    	}
    }

    public final void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        // Request code 2 marks the activity result that carries the chosen file for uploadMessage.
        activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.file_chooser)), 2);
    }

    public final void openFileChooser(ValueCallback uploadMsg) {
        // With no type given, any content type may be picked.
        openFileChooser(uploadMsg, "*/*");
    }

    @Override
    public final void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {

        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public final boolean onShowFileChooser(
            WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // fileChooserParams is not read: the chooser always offers any type, under a fixed title.
        uploadMessage = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(i,"File Browser"), 2);
        return true;
    }

    public final ValueCallback getUploadMessage( ) {
        return uploadMessage;
    }

	public final boolean isCustomViewShown( ) {
		return customViewShown;
	}

	/**
	 * on == true clears FLAG_FULLSCREEN, and on == false sets it. Passing FLAG_FULLSCREEN as the
	 * mask leaves all other window flags untouched.
	 */
	private void setFullscreen(boolean on) {
		final int lpFlag = on ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow( ).setFlags( lpFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
	}

	/**
	 * Does nothing when no custom view is shown. The window flag and decor view are restored
	 * before the WebView is told the view is hidden, and the pending hideRunnable is cancelled
	 * last.
	 */
	public final void hideCustomView( ) {
		if( customView != null ) {
			setFullscreen( true );
			FrameLayout decorView = (FrameLayout) activity.getWindow( ).getDecorView( );
			decorView.removeView( fullscreenContainer );
			fullscreenContainer = null;
			customView = null;
			customViewCallback.onCustomViewHidden( );
			customViewShown = false;
			hideHandler.removeCallbacks( hideRunnable );
		}
	}
	
    Handler hideHandler = new UiVisibilityHandler( this );
    private Runnable hideRunnable = new HeartbeatRunnable( this );
}
