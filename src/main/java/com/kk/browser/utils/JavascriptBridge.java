package com.kk.browser.utils;

import android.webkit.JavascriptInterface;

import com.kk.browser.utils.adblock.AdBlockManager;

/**
 * The ad-block side of a page, exposed to it as "jsToJava": the scripts in res/raw call these.
 */
public final class JavascriptBridge {

    /**
     * The stored rules of the page's site, as a JSON array of {hash, data}.
     */
    @JavascriptInterface
    public String getAdBlockRules(String url) {
        // @JavascriptInterface methods are called on a WebView background thread, not the main
        // thread, so AdBlockManager is used from there.
        return AdBlockManager.getInstance().getRules(url);
    }

    /**
     * A rule hid an element of the page.
     */
    @JavascriptInterface
    public void onAdBlockHit(String ruleHash) {
        // Runs for every rule hit the page script reports.
        AdBlockManager.getInstance().addHit(ruleHash);
    }

    /**
     * The user marked the element that the selector picks as an ad.
     */
    @JavascriptInterface
    public void markAd(String url, String selector) {
        // The page picks the element; here it is only passed on with the page's address.
        AdBlockManager.getInstance().markAd(url, selector);
    }
}
