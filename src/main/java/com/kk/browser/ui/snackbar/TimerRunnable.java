/*
 * Sleeps for the snackbar's displayTime on its own thread, then sends an empty message to the
 * snackbar's handler so that dismissal runs on the handler's thread.
 */
package com.kk.browser.ui.snackbar;

import android.os.Message;

//线程
final class TimerRunnable implements Runnable {
    final Snackbar snackbar;

    TimerRunnable(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(snackbar.displayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sent even when the sleep is interrupted, so an interrupt only shortens the wait.
        snackbar.handler.sendMessage(new Message());
    }
}
