package com.kk.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {

    @Test
    public void addressesLoadAndOtherTextIsSearched() {
        assertFalse(UrlUtils.isSearchTerm("www.example.com"));
        assertEquals("http://www.example.com", UrlUtils.formatUrl("www.example.com"));
        assertFalse(UrlUtils.isSearchTerm("example.org:8080/a/b?c=1"));
        assertEquals("http://example.org:8080/a/b?c=1", UrlUtils.formatUrl("example.org:8080/a/b?c=1"));
        // A scheme makes an address as typed, trimmed.
        assertFalse(UrlUtils.isSearchTerm(" https://Example.com/x "));
        assertEquals("https://Example.com/x", UrlUtils.formatUrl(" https://Example.com/x "));
        assertFalse(UrlUtils.isSearchTerm("about:blank"));
        assertEquals("about:blank", UrlUtils.formatUrl("about:blank"));

        assertTrue(UrlUtils.isSearchTerm("weather"));
        // A space makes it a search even though it ends like a domain.
        assertTrue(UrlUtils.isSearchTerm("cheap flights.com"));
        assertTrue(UrlUtils.isSearchTerm("天气"));
    }

    @Test
    public void searchUrlUsesTheSavedEngineAndEncodesTheText() {
        Application context = RuntimeEnvironment.getApplication();
        // Nothing saved: the default engine, baidu.
        assertEquals(SearchEngines.baiduSearchPrefix + "a+b%26c", UrlUtils.buildSearchUrl(context, " a b&c "));

        // Saves google as the engine; the next search URL must use it.
        AppConfig.setSearchEngineType(context, "google");
        // Two characters of three UTF-8 bytes each give six percent-escapes.
        assertEquals(SearchEngines.googleSearchPrefix + "%E5%A4%A9%E6%B0%94", UrlUtils.buildSearchUrl(context, "天气"));
    }
}
