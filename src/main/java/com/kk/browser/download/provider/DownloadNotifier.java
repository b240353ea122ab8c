/*
 * Keeps the status bar in step with the service's download records. updateWith receives the
 * current records: a running download gets or refreshes its progress notification and is
 * remembered in running. When a remembered download stops running, it either gets one end
 * notification or has its notification cancelled, and it is then forgotten. Hidden downloads are
 * skipped, and downloads not seen running by this notifier get no notification.
 */
package com.kk.browser.download.provider;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载通知：运行中的下载显示进度，本次运行完成的下载显示一次完成通知
 */
final class DownloadNotifier
{
    private static final int VISIBILITY_HIDDEN = 2;

    private final Context context;
    private final DownloadScheduler scheduler;
    /** Downloads that showed progress and have not yet shown their end. */
    private final Set<Long> running = new HashSet<Long>();

    DownloadNotifier(Context context, DownloadScheduler scheduler) {
        this.context = context;
        this.scheduler = scheduler;
    }

    final void updateWith(Collection<DownloadRecord> downloads) {
        for (DownloadRecord info : downloads) {
            if (info.visibility == VISIBILITY_HIDDEN) {
                continue;
            }
            if (info.status == Downloads.STATUS_RUNNING) {
                // Posting again under the same download id updates the existing notification when
                // DefaultScheduler is in use.
                running.add(info.id);
                scheduler.postNotification(info.id, build(info, true));
            } else if (running.remove(info.id)) {
                if (Downloads.isStatusCompleted(info.status)
                        && info.visibility == Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
                    scheduler.postNotification(info.id, build(info, false));
                } else {
                    scheduler.cancelNotification(info.id);
                }
            }
        }
    }

    private Notification build(DownloadRecord info, boolean inProgress) {
        Intent intent = new Intent(context, DownloadList.class);
        // FLAG_ACTIVITY_NEW_TASK lets the list activity start from a context that is not an
        // activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(info.title)
                .setWhen(info.lastMod)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        if (inProgress) {
            // E.g. 300 of 1200 bytes gives 25 and the text "25%". With a total of 0 or less, the
            // bar is indeterminate and the text shows the bytes so far.
            int percent = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)
                    .setProgress(100, percent, info.totalBytes <= 0)
                    .setContentText(info.totalBytes > 0 ? percent + "%"
                            : Formatter.formatFileSize(context, info.currentBytes));
        } else {
            // Any completed status other than success gets the error icon.
            boolean success = Downloads.isStatusSuccess(info.status);
            builder.setSmallIcon(success ? android.R.drawable.stat_sys_download_done
                            : android.R.drawable.stat_notify_error)
                    .setAutoCancel(true)
                    .setContentText(Formatter.formatFileSize(context, info.currentBytes));
        }
        return builder.getNotification();
    }
}
