/*
 * Parses a JSON homepage command, stores its ask step, and acts only when its version differs from
 * the stored homepage version. Flag 2 stores the pipe-separated URLs as visit URLs. Flags 0 and 1
 * set the start page type and start a download. The static fields appContext, version, downUrl and
 * filePath are shared with HomepageHandler, which reads them when the download finishes. They must
 * therefore be set before startDownload runs, and a later command overwrites them.
 */
package com.kk.browser.command;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.kk.browser.download.provider.DownloadStarter;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.FileNameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomepageCommand {

    private static JSONObject homepageJson;

    private static String askStep;

    static Context appContext;

    static String version;

    static String downUrl;
    
    // 0:正常下载，1下载成功以后替换首页配置文件。2仅替换首页配置文件，不下载新的首页文件
    private static int flag = 0;

    static String filePath;

    private static Handler handler = new HomepageHandler();

    public static void handleCommand(Context context, String json) {
        appContext = context;
        try {
            homepageJson = new JSONObject(json);
        } catch (JSONException e) {
            homepageJson = null;
            e.printStackTrace();
        }
        if (homepageJson != null) {
            // A missing ask_step falls back to "000100"; the value is saved before the version
            // check, so it is stored even when nothing else changes.
            askStep = homepageJson.optString("ask_step", "000100");
            version = homepageJson.optString("version");
            downUrl = homepageJson.optString("down_url", null);
            flag = homepageJson.optInt("flag");
            // Computed for every flag, including flag 2, where downUrl holds a URL list rather
            // than a single download URL.
            filePath = FileNameUtils.getSdCardFilePath(downUrl);
            AppConfig.setAskStep(appContext, askStep);
            DebugLog.debug("Command6 hpv=" + version);
            // optString returns an empty string for a missing version, so this comparison never
            // dereferences null.
            if (!version.equals(AppConfig.getHomePageVersion(appContext))) {
                if(flag==2){
                	// split takes a regex, so the pipe is escaped; for example "a|b|c" gives three
                	// visit URLs.
                	String[] visitUrls=downUrl.split("\\|");
                	AppConfig.setVisitUrls(appContext, visitUrls, visitUrls.length);
                }else if(flag==0){
                	// 正常下载
                	filePath = FileNameUtils.getSdCardFilePath(downUrl);
                    AppConfig.setStartPageType(appContext, 0);
                	startDownload(downUrl);
                }else if(flag==1){
                	// 下载后替换安全上网
                	filePath = FileNameUtils.getSdCardFilePath(downUrl);
                	AppConfig.setStartPageType(appContext, 1);
                	startDownload(downUrl);
                }
            }
        }
    }

    /**
     * A null or empty URL starts nothing. Any exception from the starter is swallowed, so neither
     * the start event nor a download happens.
     */
    private static void startDownload(String downUrl) {
        try {
            if (!TextUtils.isEmpty(downUrl)) {
                BrowserStatUtil.onEvent(appContext, "down_homepage_begin", downUrl);
                // Passing the shared handler is what routes the finish message to HomepageHandler.
                DownloadStarter starter = new DownloadStarter(appContext, handler);
                starter.start(downUrl);
                // The file is unzipped from where the starter saved it (SD card or files/).
                filePath = starter.fileTarget.getFileName();
            }
        } catch (Exception e) {
        }
    }
}
