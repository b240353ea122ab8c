package com.kk.browser.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.AppUtils;

/**
 * The WebView of one browser tab. It installs its own BrowserWebViewClient and BrowserChromeClient,
 * takes its settings from BrowserSettings and follows the day or night theme.
 */
public final class CustomWebViewTab extends WebView {

    /**
     * User agents for the labels of the user_agent_values array; "Default" keeps the WebView's own.
     */
    private static final String USER_AGENT_DESKTOP =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    private static final String USER_AGENT_MOBILE =
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";

    /**
     * Text zoom in percent for the font size index "0".."2" (font_size_values).
     */
    private static final int[] TEXT_ZOOM = { 85, 100, 125 };

    private BrowserMainActivity activity;
    private BrowserChromeClient chromeClient;
    /**
     * The page's load progress in percent, as the chrome client reports it; 100 when idle.
     */
    private int progress = 100;
    /**
     * Set when a link of the page starts loading in this tab; the toolbar stays until that load
     * reaches 100.
     */
    private boolean toolbarPinned = false;
    private String themeColor = null;

    /**
     * The tab's own prompt; TabDialogOkListener and TabDialogAltListener dismiss it.
     */
    Dialog promptDialog = null;

    public CustomWebViewTab(Context context, BrowserMainActivity activity, NavigationBar navigationBar) {
        this(context, activity, navigationBar, false);
    }

    /**
     * A background tab loads without driving the progress bars or the top bar state.
     */
    public CustomWebViewTab(Context context, BrowserMainActivity activity, NavigationBar navigationBar, boolean background) {
        super(context);
        this.activity = activity;
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // With multiple windows supported, window.open goes to the chrome client's onCreateWindow
        // instead of replacing this tab's page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        setWebViewClient(new BrowserWebViewClient(activity, background));
        // Also kept in a field, because getChromeClient hands it out.
        chromeClient = new BrowserChromeClient(activity, background);
        setWebChromeClient(chromeClient);
    }

    /**
     * Applies the stored user agent, font size, image loading, form data, password and cookie
     * settings.
     */
    public final void applySettings() {
        BrowserSettings browserSettings = BrowserSettings.getInstance();
        WebSettings settings = getSettings();

        String userAgent = browserSettings.getUserAgent();
        if ("Desktop".equals(userAgent)) {
            settings.setUserAgentString(USER_AGENT_DESKTOP);
        } else if ("Mobile".equals(userAgent)) {
            settings.setUserAgentString(USER_AGENT_MOBILE);
        } else {
            // Null restores the WebView's built-in agent, so any value other than Desktop or
            // Mobile, null included, means Default.
            settings.setUserAgentString(null);
        }

        // Index 1 (100%) applies when the stored value is not a number. An out-of-range index such
        // as 3 leaves the current zoom as it is.
        int fontSize = 1;
        try {
            fontSize = Integer.parseInt(browserSettings.getFontSize());
        } catch (NumberFormatException e) {
        }
        if (fontSize >= 0 && fontSize < TEXT_ZOOM.length) {
            settings.setTextZoom(TEXT_ZOOM[fontSize]);
        }

        // Both settings follow the one flag, so images are neither loaded automatically nor
        // fetched from the network.
        boolean imageLoadingOff = browserSettings.isImageLoadingOff();
        settings.setLoadsImagesAutomatically(!imageLoadingOff);
        settings.setBlockNetworkImage(imageLoadingOff);

        settings.setSaveFormData(browserSettings.isSaveFormData());
        settings.setSavePassword(browserSettings.isRememberPasswords());
        // CookieManager is process-wide, so this switch applies to every tab, not only this one.
        CookieManager.getInstance().setAcceptCookie(browserSettings.isAcceptCookies());
    }

    /**
     * Follows the day or night theme: the tab's background, then the page itself.
     */
    public final void applyTheme() {
        if (BrowserSettings.getInstance().isNightMode()) {
            setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        refreshPageState();
    }

    /**
     * Runs the night script again on the loaded page, which darkens it in night mode and takes the
     * darkening off in day mode.
     */
    public final void refreshPageState() {
        // Without a loaded page there is nothing to restyle, so the script is not run.
        if (getUrl() != null) {
            loadUrl("javascript:" + AppUtils.readRawResource(getContext(), R.raw.night));
        }
    }

    /**
     * Reads the page's theme-color meta tag and tints the status bar with it.
     */
    public final void updateThemeColor() {
        evaluateJavascript("(function(){var m=document.querySelector('meta[name=\"theme-color\"]');"
                + "return m?m.getAttribute('content'):'';})()", new ThemeColorCallback(this));
    }

    /**
     * The answer of updateThemeColor's script, a JSON string such as "\"#ff0000\"".
     */
    final void onThemeColor(String value) {
        if (value == null || value.length() < 3 || value.equals(themeColor)) {
            return;
        }
        try {
            // Strips the JSON quotes, so "#ff0000" becomes #ff0000. A value that Color.parseColor
            // rejects throws and leaves both the status bar and themeColor unchanged.
            int color = Color.parseColor(value.substring(1, value.length() - 1));
            // Stored only after a successful parse, so a value that failed is parsed again on the
            // next call.
            themeColor = value;
            activity.getWindow().setStatusBarColor(color);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Reaching 100 ends the pin set by notifyUrlLoading, so the toolbar can auto-hide again.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        if (progress >= 100) {
            toolbarPinned = false;
        }
    }

    /**
     * Returns the value reported through setProgress, not the WebView's own progress.
     */
    @Override
    public final int getProgress() {
        return progress;
    }

    public final boolean isLoading() {
        return progress < 100;
    }

    /**
     * While a link of the page loads, the toolbar is not auto-hidden.
     */
    public final boolean isToolbarPinned() {
        return toolbarPinned;
    }

    public final boolean isAtTop() {
        // A negative scroll also counts as the top.
        return getScrollY() <= 0;
    }

    /**
     * A new page has started: the previous page's theme colour no longer applies, and the tab is
     * loading until its progress reaches 100.
     */
    public final void notifyPageStarted() {
        themeColor = null;
        progress = 0;
    }

    /**
     * A link in the page is about to load in this tab.
     */
    public final void notifyUrlLoading() {
        toolbarPinned = true;
    }

    /**
     * Pauses this WebView only. Timers shared by all WebViews keep running.
     */
    public final void pauseWebView() {
        onPause();
    }

    public final void resumeWebView() {
        onResume();
    }

    /**
     * The tab's chrome client, which holds the pending file upload callback and the full-screen
     * video view.
     */
    public final BrowserChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * Drops the reference once the prompt has been dismissed.
     */
    final void onPromptDismissed() {
        promptDialog = null;
    }
}
