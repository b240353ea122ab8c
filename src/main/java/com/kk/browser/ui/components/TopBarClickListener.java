/*
 * Routes taps on the top bar's menu, URL, refresh and search views, across the top, portrait and
 * landscape layouts, to the owning NavigationBar. Menu views open the bookmark menu, URL and
 * search views open the search screen, and the refresh icons act on the active tab according to
 * owner.topBarState.
 */
package com.kk.browser.ui.components;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.DebugLog;

final class TopBarClickListener implements OnClickListener {
    final NavigationBar owner;

    TopBarClickListener(NavigationBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The nested checks run in the order menu, URL, refresh, search; a view that matches none
        // of them does nothing.
        if (v != owner.topMenuLayout && v != owner.portraitMenuLayout && v != owner.landscapeMenuLayout) {
            if (v != owner.topUrlLayout && v != owner.portraitUrlLayout && v != owner.landscapeUrlLayout) {
                if (v != owner.refreshIcon && v != owner.refreshIconAlt) {
                    if (v == owner.topSearchLayout || v == owner.portraitSearchLayout || v == owner.landscapeSearchLayout) {
                        owner.openSearchPage();
                    }
                } else {
                    owner.currentWebView = owner.tabController.getActiveTab();
                    if (owner.currentWebView != null) {
                        // Mode 1 stops the load in progress and mode 2 reloads; mode 0 and any
                        // other value leave the page alone.
                        if (owner.topBarState == 1) {
                            owner.currentWebView.stopLoading();
                        } else if (owner.topBarState == 2) {
                            String pageUrl = owner.currentWebView.getUrl();
                            // On the offline page a reload loads the saved URL instead
                            if (pageUrl.startsWith("file:///data/data/com.kk.browser/files/out_time_page/index.html")) {
                                owner.currentWebView.loadUrl(owner.activity.getSavedUrl());
                            } else {
                                owner.currentWebView.reload();
                            }
                        }
                    }
                }
            } else {
                DebugLog.verbose("topBarBtnClickListener:--->mLayoutUrlInput1");
                owner.openSearchPage();
            }
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0F, owner.activity.getResources().getDisplayMetrics());
            BrowserSettings.getInstance().isNightMode();
            // The action listener is set right after the menu is shown, within the same click, so
            // it is in place before any menu item can be tapped.
            owner.bookmarkMenu.show(v);
            owner.bookmarkMenu.setMenuActionListener(owner.menuActions);
        }
    }
}
