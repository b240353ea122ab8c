/*
 * Steps a SwitchButton animation. Each run performs one step and re-posts itself through
 * MainThreadPoster until the button's animating flag turns false.
 */
package com.kk.browser.ui.components;

final class SwitchAnimationRunnable implements Runnable {
    final SwitchButton switchButton;

    SwitchAnimationRunnable(SwitchButton switchButton) {
        super();
        this.switchButton = switchButton;
    }

    @Override
    public final void run() {
        if (switchButton.animating) {
            SwitchButton.doAnimationStep(switchButton);
            MainThreadPoster.postDelayed(this);
        }
    }
}
