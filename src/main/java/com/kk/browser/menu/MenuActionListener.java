package com.kk.browser.menu;

/**
 * Actions of the top bar's menu (BookmarkManager).
 */
public interface MenuActionListener {
    void onAddBookmark();

    void onShare();

    void onSendShortcut();
}
