package com.kk.browser.ui.components;

/**
 * Callbacks for menu and tab actions and for a closed tab.
 */
public interface TabListener
{
    public void onAction( int category, int action );
    public void onTabClosed( CustomWebViewTab closedTab );
}
