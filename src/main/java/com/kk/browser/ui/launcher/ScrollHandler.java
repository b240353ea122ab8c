/*
 * A handler that, for every message whatever its code, resets the owner's header transforms to
 * scroll offset 0. bindViews posts such a message 600 ms after binding.
 */
package com.kk.browser.ui.launcher;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler
{

    final LauncherHeaderController owner;
    
    ScrollHandler(LauncherHeaderController owner)
    {
        super();
        this.owner = owner;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        owner.applyScrollOffset(0);
    }
}
