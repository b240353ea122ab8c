/*
 * Tracks the animator that snaps the launcher's scroll out to flexibleHeight. It lets the owning
 * controller know whether that snap is still running, so a new snap is not started in the
 * meantime.
 */
package com.kk.browser.ui.launcher;

import com.nineoldandroids.animation.Animator;

/**
 * onAnimationEnd clears owner.isAnimating and onAnimationStart sets it. The other two callbacks do nothing.
 */
final class ExpandAnimListener
    implements Animator.AnimatorListener
{
    /**
     * The controller whose isAnimating flag both callbacks write. It is set once in the
     * constructor.
     */
    final LauncherHeaderController owner;

    ExpandAnimListener(LauncherHeaderController obj)
    {
        owner = obj;
    }

    public final void onAnimationEnd(Animator animator)
    {
        owner.isAnimating = false;
    }

    public final void onAnimationStart(Animator animator)
    {
        owner.isAnimating = true;
    }

    public final void onAnimationCancel(Animator animator)
    {
    }

    public final void onAnimationRepeat(Animator animator)
    {
    }
}
