package com.kk.browser.utils.adblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.JavascriptBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdBlockMainScreenTest.RecordingWebView.class)
public class AdBlockMainScreenTest {

    /** Keeps every address loaded into a WebView, scripts included. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Holds javascript: addresses as well as pages.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Still calls the shadow's own loadUrl, so its record of the page stays as usual.
            super.loadUrl(url);
        }
    }

    @Test
    public void finishedPageRunsTheRulesOnlyWithAdBlockOnAndReachesTheApp() {
        BrowserMainActivity activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Read by field name through reflection; renaming the field breaks this test.
        TabManager tabs = ReflectionHelpers.getField(activity, "tabManager");
        WebView tab = tabs.getActiveTab();
        RecordingWebView web = Shadow.extract(tab);
        tab.loadUrl("http://www.news.com/");

        // Clears what setup loaded, so the indices below count only what onPageFinished loads.
        web.loaded.clear();
        web.getWebViewClient().onPageFinished(tab, "http://www.news.com/");
        // The night style script comes first, then the script that defines executeAdBlockRules,
        // and nothing calls it while ad_block is unset.
        assertTrue(web.loaded.get(0).contains("kk_night_style"));
        assertTrue(web.loaded.get(1).contains("window.executeAdBlockRules = function"));
        assertFalse(web.loaded.contains("javascript:executeAdBlockRules()"));

        // commit writes at once, so the next onPageFinished sees ad_block on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ad_block", true).commit();
        web.getWebViewClient().onPageFinished(tab, "http://www.news.com/");
        assertTrue(web.loaded.contains("javascript:executeAdBlockRules()"));

        assertFalse(activity.isAdBlockActive());
        ((ActivityHolder) web.getJavascriptInterface("mbrowser")).onSnifferReady();
        assertTrue(activity.isAdBlockActive());

        JavascriptBridge page = (JavascriptBridge) web.getJavascriptInterface("jsToJava");
        page.markAd("http://www.news.com/", "div.ad");
        assertTrue(page.getAdBlockRules("http://news.com/").contains("div.ad"));
    }
}
