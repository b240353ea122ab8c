package com.kk.browser.ui.launcher;

/**
 * a() clears owner.isAnimating and b() sets it. The other two callbacks do nothing.
 */
final class ExpandAnimListener
    implements com.a.a.b
{
    final LauncherHeaderController owner;

    ExpandAnimListener(LauncherHeaderController obj)
    {
        owner = obj;
    }

    public final void a(com.a.a.a_2 animator)
    {
        owner.isAnimating = false;
    }

    public final void b(com.a.a.a_2 animator)
    {
        owner.isAnimating = true;
    }

    public final void c(com.a.a.a_2 animator)
    {
    }

    public final void d(com.a.a.a_2 animator)
    {
    }
}
