/*
 * The widget and the notification are built from the same search_widget RemoteViews, whose bar
 * opens SearchActivity in a new task. The notification uses a fixed id, so each
 * showNotificationBar call replaces the previous one rather than adding another. update reposts it
 * and pushes fresh views to every widget of this provider. onUpdate fills only the widgets the
 * system names.
 */
package com.kk.browser.ui.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.kk.browser.R;
import com.kk.browser.ui.activities.SearchActivity;

/**
 * The search bar outside the app: a home-screen app widget and, while the notification_bar_tools
 * setting is on, an ongoing notification (id 1). Both open the quick search screen.
 */
public class SearchWidgetProvider extends AppWidgetProvider {

    /**
     * Set by each showNotificationBar call; null until the first one.
     */
    public static NotificationManager notificationManager;

    private static RemoteViews createViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_widget);
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.search_widget_bar, PendingIntent.getActivity(context, 0, intent, 0));
        return views;
    }

    public static void showNotificationBar(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews views = createViews(context);
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification's body is the widget layout. Its content intent also opens
        // SearchActivity, and setOngoing keeps the user from swiping it away.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContent(views)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                .setOngoing(true)
                .build();
        notificationManager.notify(1, notification);
    }

    /**
     * Shows the notification bar again and refreshes the widgets placed on the home screen.
     */
    public static void update(Context context) {
        showNotificationBar(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Addressing the provider's ComponentName updates all of its widgets at once.
        manager.updateAppWidget(new ComponentName(context, SearchWidgetProvider.class), createViews(context));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id in the batch gets the same views.
        appWidgetManager.updateAppWidget(appWidgetIds, createViews(context));
    }
}
