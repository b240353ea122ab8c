/*
 * Carries out the scheduler's requests directly: each thread starts at once on its own, and
 * notifications go to the system NotificationManager keyed by download id.
 */
package com.kk.browser.download.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Starts threads as they are and shows notifications through the NotificationManager, one per
 * download id.
 */
final class DefaultScheduler implements DownloadScheduler
{
    private final NotificationManager notificationManager;

    DefaultScheduler(DownloadService service) {
        // Looked up once from the service and kept for every later post and cancel.
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public final void startThread(Thread thread) {
        thread.start();
    }

    @Override
    public final void postNotification(long id, Notification notification) {
        // The download id is narrowed to int. Posting again under the same id replaces the earlier
        // notification, and cancel with that id removes it.
        notificationManager.notify((int) id, notification);
    }

    @Override
    public final void cancelNotification(long id) {
        notificationManager.cancel((int) id);
    }
}
