package com.kk.browser.ui.activities;

import com.kk.browser.command.HomepageCommand;
import com.kk.browser.utils.HttpRequestTask;

/**
 * Answer of the homepage request sent during deferred start-up: the server's homepage command
 * (ask_step, version, down_url, flag), handed to HomepageCommand as the command broadcast is.
 */
final class HomepageRequestCallback implements HttpRequestTask.Callback {
    final BrowserMainActivity activity;

    HomepageRequestCallback(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        if (response != null) {
            HomepageCommand.handleCommand(activity.getApplicationContext(), response);
        }
    }
}
