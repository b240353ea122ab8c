/*
 * Builds the long-press menu for a tab. The WebView hit test picks the menu mode, and a
 * ContextMenuDialog is shown at the last touch point with the hit's extra, then given TabManager's
 * item click listener.
 */
package com.kk.browser.ui.components;

import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

import com.kk.browser.ui.widget.menu.ContextMenuDialog;

final class WebViewContextMenuListener implements View.OnCreateContextMenuListener {
    WebViewContextMenuListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    final TabManager tabManager;

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // In TabManager only CustomWebViewTab instances get this listener, so the cast to WebView
        // holds for them.
        WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(this.tabManager.activity);
        switch(hitTestResult.getType()) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // The touch point is passed y first, then x.
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "img");
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.ANCHOR_TYPE:
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "src");
                break;
            // Any other hit type, including plain text or no hit at all, opens the menu in ad
            // mode.
            default:
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "ad");
        }

        contextMenuDialog.setItemClickListener(tabManager.menuItemClickListener);
    }
}
