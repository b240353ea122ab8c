/*
 * Runs when the timer's message reaches the handler and starts the snackbar's animated dismissal.
 * Returning false lets the Handler's own handleMessage run afterwards.
 */
package com.kk.browser.ui.snackbar;

import android.os.Handler;
import android.os.Message;

final class MessageCallback implements Handler.Callback {
    final Snackbar snackbar;

    MessageCallback(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (snackbar.listener != null) {
            SnackbarCallback callback = snackbar.listener;
        }
        snackbar.dismiss();
        return false;
    }
}
