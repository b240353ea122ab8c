package com.kk.browser.ui.components;

/**
 * Clicks the switch when run; the byte parameter only selects this constructor and is ignored.
 */
final class SwitchClickRunnable implements Runnable {
    final SwitchButton switchButton;

    private SwitchClickRunnable(SwitchButton switchButton) {
        super();
        this.switchButton = switchButton;
    }

    SwitchClickRunnable(SwitchButton switchButton, byte b) {
        this(switchButton);
    }

    @Override
    public final void run() {
        switchButton.performClick();
    }
}
