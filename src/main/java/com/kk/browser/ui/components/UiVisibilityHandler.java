package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;

final class UiVisibilityHandler extends Handler {
    UiVisibilityHandler(BrowserChromeClient BCC) {
        this.BCC = BCC;
    }

    final BrowserChromeClient BCC;

    @Override
    public final void handleMessage(Message message) {
        if(message.what == 1 && BCC.customView != null) {
            BCC.customView.setSystemUiVisibility(2050);
        }
    }

}
