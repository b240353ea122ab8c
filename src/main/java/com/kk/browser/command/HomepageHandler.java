/*
 * Reacts to the download-finished message (what == 2). It unzips the file at
 * HomepageCommand.filePath into the app's files directory, then saves the new homepage version,
 * reporting a stat event before and after. Any exception ends the sequence silently, and other
 * message codes are ignored.
 */
package com.kk.browser.command;

import android.os.Handler;
import android.os.Message;

import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.FilePaths;
import com.kk.browser.utils.ZipUtils;

final class HomepageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        // 2: the homepage download has finished
        if (msg.what == 2) {
            // If the unzip throws, neither the version nor the unzip success event is recorded.
            try {
                BrowserStatUtil.onEvent(HomepageCommand.appContext, "down_homepage_success",
                        HomepageCommand.downUrl);
                DebugLog.debug("Command6 download ok unzip filePath=" + HomepageCommand.filePath
                        + " to" + FilePaths.getFilesDirPath(HomepageCommand.appContext));
                ZipUtils.unzip(HomepageCommand.filePath,
                        FilePaths.getFilesDirPath(HomepageCommand.appContext));
                // The version counts as current only once unzipped, so a failed unzip is tried again.
                AppConfig.setHomePageVersion(HomepageCommand.appContext, HomepageCommand.version);
                BrowserStatUtil.onEvent(HomepageCommand.appContext,"down_homepage_unzip_success",
                        HomepageCommand.downUrl);
            } catch (Exception e) {
            }
        }
    }
}
