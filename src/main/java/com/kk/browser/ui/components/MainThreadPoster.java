/*
 * Runs a Runnable after a short delay on the looper of the thread that first loads this class. The
 * static Handler uses the no-argument constructor and binds to that thread; messages with any
 * other what value are ignored.
 */
package com.kk.browser.ui.components;

import android.os.Handler;
import android.os.Message;

public final class MainThreadPoster {

    private static final Handler handler = new PosterHandler();

    /**
     * 延时16ms后运行Runnable
     */
    public static void postDelayed(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16);
    }

    private static class PosterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                    break;
            }
        }
    }
}
