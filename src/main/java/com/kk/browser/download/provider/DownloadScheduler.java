package com.kk.browser.download.provider;

import android.app.Notification;

/**
 * What the download service asks of the system: threads and notifications.
 */
interface DownloadScheduler
{
    void startThread(Thread thread);

    /**
     * The id ties a notification to one download; cancelNotification takes the same id.
     */
    void postNotification(long id, Notification notification);

    void cancelNotification(long id);
}
