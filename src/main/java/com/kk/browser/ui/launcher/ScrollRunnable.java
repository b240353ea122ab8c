package com.kk.browser.ui.launcher;

final class ScrollRunnable
    implements Runnable
{

    final LauncherHeaderController owner;

    ScrollRunnable(LauncherHeaderController obj)
    {
        owner = obj;
    }

    /**
     * Reapplies the header using the scroll view's current scroll Y.
     */
    public final void run()
    {
        owner.applyScrollOffset(owner.scrollView.getCurrentScrollY());
    }
}
