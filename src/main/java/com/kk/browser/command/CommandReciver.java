/*
 * Receives broadcast commands that carry an int command type and a string payload, and passes the
 * payload to HomepageCommand for type 6; other types, and intents with no payload, are ignored.
 */
package com.kk.browser.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommandReciver extends BroadcastReceiver {

    public static String actionName = "com.kk.browser.COMMAND_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("command_type", -1);
        String url = intent.getStringExtra("command");
        if (url == null) {
            return;
        }
        switch (type) {
        case 6:
            // 修改首页内容,升级
        	 HomepageCommand.handleCommand(context, url);
            break;
        }
    }

}
