package com.kk.browser.ui.activities;

import com.kk.browser.command.HomepageCommand;
import com.kk.browser.utils.HttpCallback;

/**
 * Answer of the homepage request sent during deferred start-up: the server's homepage command
 * (ask_step, version, down_url, flag), handed to HomepageCommand as the command broadcast is.
 */
final class HomepageRequestCallback implements HttpCallback {
    final BrowserMainActivity activity;

    HomepageRequestCallback(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        // The raw body goes through unparsed; HomepageCommand does the reading, as it does for the
        // broadcast.
        HomepageCommand.handleCommand(activity.getApplicationContext(), response);
    }

    /**
     * No answer (no network, or the server has no homepage command): the home page stays as it is.
     */
    @Override
    public final void onFailure(Exception error) {
    }
}
