/*
 * Carries out the bookmark menu's actions for a NavigationBar: add a bookmark, share the page, or
 * send it on through the activity. Each action then logs a stats event tagged with the URL of the
 * owner's currentWebView field.
 */
package com.kk.browser.ui.components;

import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.menu.MenuActionListener;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BrowserStatUtil;

final class BrowserMenuActions implements MenuActionListener {
    final NavigationBar owner;

    BrowserMenuActions(NavigationBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onAddBookmark() {
        owner.activity.addBookmark();
        BrowserStatUtil.onEvent(owner.context, "onAddBookMark", owner.currentWebView.getUrl());
    }

    @Override
    public final void onShare() {
        // The home page has no page to share, so a short toast replaces the share sheet there, but
        // the stats event below is still sent.
        if (!owner.tabController.isHomePage()) {
            if (owner.currentWebView != null) {
                AppUtils.shareText(owner.activity, owner.currentWebView.getTitle(), owner.currentWebView.getUrl());
            }
        } else {
            android.widget.Toast.makeText(owner.activity, owner.activity.getString(R.string.not_home_page_can), Toast.LENGTH_SHORT).show();
        }
        BrowserStatUtil.onEvent(owner.context, "sharePage", owner.currentWebView.getUrl());
    }

    @Override
    public final void onSendShortcut() {
        owner.activity.shareCurrentPage();
        BrowserStatUtil.onEvent(owner.context, "onSendShortCut", owner.currentWebView.getUrl());
    }
}
