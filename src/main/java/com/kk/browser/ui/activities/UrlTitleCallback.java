/*
 * Callback that receives a url and a title to add as an entry.
 */
package com.kk.browser.ui.activities;

public interface UrlTitleCallback
{
    void addEntry(String url, String title);
}
