package com.kk.browser.utils.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdBlockMainScreenTest {

    @Test
    public void finishedPageRunsTheRulesOnlyWithAdBlockOnAndReachesTheApp() {
        BrowserMainActivity activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabManager tabs = ReflectionHelpers.getField(activity, "tabManager");
        WebView tab = tabs.getActiveTab();
        ShadowWebView web = shadowOf(tab);
        tab.loadUrl("http://www.news.com/");

        web.getWebViewClient().onPageFinished(tab, "http://www.news.com/");
        assertTrue(web.getLastLoadedUrl().contains("window.executeAdBlockRules = function"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ad_block", true).commit();
        web.getWebViewClient().onPageFinished(tab, "http://www.news.com/");
        assertEquals("javascript:executeAdBlockRules()", web.getLastLoadedUrl());

        assertFalse(activity.isAdBlockActive());
        ((ActivityHolder) web.getJavascriptInterface("mbrowser")).onSnifferReady();
        assertTrue(activity.isAdBlockActive());

        JavascriptBridge page = (JavascriptBridge) web.getJavascriptInterface("jsToJava");
        page.markAd("http://www.news.com/", "div.ad");
        assertTrue(page.getAdBlockRules("http://news.com/").contains("div.ad"));
    }
}
