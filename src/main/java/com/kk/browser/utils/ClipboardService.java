package com.kk.browser.utils;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.kk.browser.ui.activities.BrowserSettings;

/**
 * The quick bar's clipboard watcher, running while the quick_bar_tools setting is on: a copied web
 * address is offered in QuickBar's floating bar.
 */
public class ClipboardService extends Service {

    /**
     * The quick_bar_tools switch, read again on every clipboard change.
     */
    static final class QuickBarSetting {
        /**
         * Read on every call, so switching the setting takes effect without restarting the
         * service.
         */
        final boolean isEnabled() {
            return BrowserSettings.getInstance().isQuickBarEnabled();
        }
    }

    final QuickBarSetting settings = new QuickBarSetting();
    Context context;
    String lastText;
    private ClipboardManager clipboardManager;
    private PrimaryClipListener clipListener;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new ClipboardHandler(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new PrimaryClipListener(this, clipboardManager);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so that no clip arrives after the service is gone. The
        // quick bar closes with it.
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        QuickBar.dismiss();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    /**
     * Copied text that is a web address rather than search words shows the quick bar.
     */
    final void handleClipboardText(String text) {
        if (!UrlUtils.isSearchTerm(text)) {
            // Message what 1 carries the trimmed address to the handler.
            handler.obtainMessage(1, text.trim()).sendToTarget();
        }
        // Recorded for every text, search words included.
        lastText = text;
    }
}
