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
        WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(this.tabManager.activity);
        // hit test types: 5/8 are images, 1/6/7 are links
        switch(hitTestResult.getType()) {
            case 5:
            case 8:
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "img");
                break;
            case 7:
            case 1:
            case 6:
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "src");
                break;
            default:
                contextMenuDialog.show(view, hitTestResult.getExtra(), tabManager.toolbarTouchListener.downY, tabManager.toolbarTouchListener.downX, "ad");
        }

        contextMenuDialog.setItemClickListener(tabManager.menuItemClickListener);
    }
}
