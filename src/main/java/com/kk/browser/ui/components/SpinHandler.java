/*
 * Drives a ProgressWheel spin loop. Each message redraws the wheel, and while it is spinning the
 * progress advances by barSpacing and the next message is posted after delayMillis.
 */
package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;

final class SpinHandler extends Handler {
    final ProgressWheel wheel;
    SpinHandler(ProgressWheel wheel) {
        super();
        this.wheel = wheel;
    }
    @Override
    public final void handleMessage(Message msg) {
        wheel.invalidate();
        if (wheel.isSpinning) {
            wheel.progress += wheel.barSpacing;
            // Progress is wrapped back to 0 once it passes 360, so it stays within one turn.
            if (wheel.progress > 360) {
                wheel.progress = 0;
            }
            // Sending the message again is what keeps the loop going; once isSpinning is false, no
            // message is sent and the loop ends.
            wheel.spinHandler.sendEmptyMessageDelayed(0, wheel.delayMillis);
        }
    }
}
