package com.kk.browser.download.provider;

import android.content.Context;
import android.os.Handler;

import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.FileNameUtils;
import com.kk.browser.utils.FilePaths;

/**
 * 文件下载器
 */
public final class DownloadStarter
{
	Handler handler = null;
    private Context context = null;
    public DownloadTarget fileTarget = null;
    
    public DownloadStarter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * Each call replaces fileTarget. The task keeps the fileTarget of its own call, so a later call
     * does not redirect it. Type 1 marks an SD card path and type 2 the app files directory.
     */
    public final void start(String url) {
        fileTarget = new DownloadTarget(this);
        if (AppInitializer.isSdCardMounted()) {
            fileTarget.setFileName(FileNameUtils.getSdCardFilePath(url));
            fileTarget.setDestinationType(1);
        } else {
            // The directory path is used as it is, so it must end with a separator.
            fileTarget.setFileName(FilePaths.getFilesDirPath(context) + FileNameUtils.getFileName(url));
            fileTarget.setDestinationType(2);
        }
        DebugLog.debug("start fileName=" + fileTarget.getFileName());
        new FileDownloadTask(this).execute(url);
    }
}
