/*
 * Builds the start-page header controller and passes calls on to it. setViews and setHost must
 * supply the views and the host before setupController runs. setupController copies them into a
 * new LauncherHeaderController through attach, bindViews and createViews, and it builds one only
 * for start page type 0. pause, refresh and onThemeChanged all go to that controller, so they need
 * setupController to have built it first.
 */
package com.kk.browser.ui.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.ui.components.PageProgressView;
import com.kk.browser.ui.observablescrollview.ObservableScrollView;
import com.kk.browser.ui.theme.ThemeListener;
import com.kk.browser.utils.AppConfig;

public final class LauncherController implements ThemeListener
{
    private LauncherHeaderController controller;
    private BrowserMainActivity activity;
    private UrlTitleCallback browserCallback;
    private View headerView;
    private View bodyView;
    private ObservableScrollView scrollView;
    private PageProgressView progressView;
    private final Context context;
    private LinearLayout containerLayout;

    public final void pause()
    {
        controller.pauseCards();
    }


    public LauncherController(Context context)
    {
        this.activity = null;
        this.browserCallback = null;
        this.controller = null;
        this.progressView = null;
        this.context = context;
    }

    public final void setupController()
    {
        // For any type other than 0, no controller is built and controller stays null.
        switch(AppConfig.getStartPageType(context))
        {
        case 0:
            controller = new LauncherHeaderController(context);
            // attach must come before bindViews, because bindViews reads the dimension resources
            // through the activity.
            controller.attach(activity, browserCallback);
            // bodyView is passed as the scaled view, the one the header controller scales and
            // shifts as the page scrolls.
            controller.bindViews(headerView, bodyView, containerLayout, scrollView, progressView);
            // createViews adds the cards to containerLayout, which bindViews has just stored.
            controller.createViews();
            break;
        }
    }

    public final void setViews(View header, View body, ObservableScrollView scroll, PageProgressView progress)
    {
        headerView = header;
        bodyView = body;
        scrollView = scroll;
        progressView = progress;
    }

    public final void setHost(BrowserMainActivity activity, UrlTitleCallback callback, LinearLayout container)
    {
        this.activity = activity;
        browserCallback = callback;
        containerLayout = container;
    }

    public final void refresh()
    {
        controller.refreshCards();
    }

    @Override
    public final void onThemeChanged(String theme)
    {
        controller.applyTheme(theme);
    }
}
