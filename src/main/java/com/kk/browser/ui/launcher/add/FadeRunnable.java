/*
 * Fades an UnderlinePageIndicator's bar by lowering its paint alpha by fadeStep, clamped at 0, and
 * reposting itself every 30 ms until alpha reaches 0 or fading is disabled.
 */
package com.kk.browser.ui.launcher.add;

final class FadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator view) {
        indicator = view;
    }

    @Override
    public final void run() {
        if (indicator.fadeEnabled) {
            final int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeStep, 0);
            indicator.paint.setAlpha(alpha);
            indicator.invalidate();
            if (alpha > 0) {
                indicator.postDelayed(this, 30);
            }
        }
    }
}
