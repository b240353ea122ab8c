/*
 * Routes taps on a NavigationBar's navigation controls to its back, forward, home, quick-settings,
 * nav-tab, menu and bubble actions, then logs a stats event that names the action. Most actions
 * have two views, one for each bar layout, and either view leads to the same branch.
 */
package com.kk.browser.ui.components;

import android.view.View;
import android.view.View.OnClickListener;

import com.kk.browser.utils.BrowserStatUtil;

final class NavBarClickListener implements OnClickListener {
    final NavigationBar owner;

    NavBarClickListener(NavigationBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The launcher refresh runs on every click, before the view is matched, even for a view
        // that no branch handles.
        owner.activity.refreshLauncher();
        String eventName = null;

        if (v == owner.backLayout || v == owner.backLayoutAlt) {
            owner.navigateBack();
            eventName = "navigatePrevious";
        } else if (v == owner.forwardLayout || v == owner.forwardLayoutAlt) {
            owner.navigateForward();
            eventName = "navigateNext";
        } else if (v == owner.homeLayout || v == owner.homeLayoutAlt) {
            owner.activity.toggleHomepage(false);
            eventName = "navigateToHome";
        } else if (v == owner.portraitQuickLayout || v == owner.landscapeQuickLayout) {
            owner.openQuickSettings();
            eventName = "openQuickSettingActivity";
        } else if (v == owner.portraitNavLayout || v == owner.landscapeNavLayout) {
            owner.openNavWindows();
            eventName = "openNavScreenActivity";
        } else if (v == owner.backIcon) {
            owner.activity.showMenu();
            eventName = "openBubbleRightClick";
        } else if (v == owner.bubbleIcon) {
            // Tapping the bubble swaps it back for the full top and bottom bars.
            owner.setBubbleVisible(false);
            owner.setBarsShown(true);
            eventName = "BtnBubble";
        }

        // Only a matched view sets eventName, so stray clicks log nothing.
        if (eventName != null) {
            BrowserStatUtil.onEvent(owner.context, "app_setting_click", eventName);
        }
    }
}
