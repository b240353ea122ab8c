/*
 * Handler tied to the controller and to the looper of the constructing thread; it receives the
 * delayed success messages from DownloadController.onSuccess.
 */
package com.kk.browser.download.provider;

import android.os.Message;

final class MessageHandler extends android.os.Handler {

    public final void handleMessage(Message message) {

    }

    MessageHandler(DownloadController controller)
    {
        super();
        this.controller = controller;
    }

    final DownloadController controller;

}
