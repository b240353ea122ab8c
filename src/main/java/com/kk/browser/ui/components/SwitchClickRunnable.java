/*
 * Wraps SwitchButton.performClick in a Runnable, so a click can be posted and run later.
 */
package com.kk.browser.ui.components;

/**
 * Clicks the switch when run.
 */
final class SwitchClickRunnable implements Runnable {
    final SwitchButton switchButton;

    SwitchClickRunnable(SwitchButton switchButton) {
        super();
        this.switchButton = switchButton;
    }

    @Override
    public final void run() {
        switchButton.performClick();
    }
}
