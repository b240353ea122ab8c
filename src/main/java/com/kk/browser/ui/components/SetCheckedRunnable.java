/*
 * Captures a checked state so that SwitchButton.setChecked can be deferred and applied whenever
 * this Runnable is run.
 */
package com.kk.browser.ui.components;

final class SetCheckedRunnable implements Runnable {
    final SwitchButton switchButton;
    private final boolean checked;

    SetCheckedRunnable(SwitchButton switchButton, boolean checked) {
        this.switchButton = switchButton;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.switchButton.setChecked(checked);
    }
}
