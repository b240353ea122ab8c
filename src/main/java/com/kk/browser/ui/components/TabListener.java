package com.kk.browser.ui.components;

/**
 * Callbacks for tab progress and tab selection.
 */
public interface TabListener
{
    public void onPageProgress( int progressLevel, int maxLevel );
    public void onTabSelected( CustomWebViewTab clickedTab );
}
