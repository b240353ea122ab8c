package com.kk.browser.menu;

/**
 * Actions of the top bar's menu (BookmarkMenu).
 */
public interface MenuActionListener {
    /**
     * One method runs per tap, after the menu has closed.
     */
    void onAddBookmark();

    void onShare();

    void onSendShortcut();
}
