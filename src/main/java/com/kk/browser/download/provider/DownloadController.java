/*
 * Singleton that queues downloads and reports the ones that finish. enqueue builds a request for
 * the public Downloads directory, stores it through DownloadDataManager, records its id in
 * pendingIds, starts DownloadService, and replaces the shared cursor with a fresh default query.
 * CompleteReceiver, registered for the completion broadcast in the constructor, scans that cursor
 * and calls onSuccess, which posts the local URI to handler after one second. The cursor,
 * pendingIds and handler are package-visible state shared with the receiver.
 */
package com.kk.browser.download.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.kk.browser.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载控制器
 */
public final class DownloadController
{
    private final static String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static DownloadController instance;
    /**
     * 数据查询监听器
     */
    private QueryObserver queryObserver = null;
    /**
     * 最近一次加入队列的下载ID
     */
    private long lastDownloadId = 0;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据操作类
     */
    private DownloadDataManager dataManager;
    /**
     * Ids of downloads still awaiting completion, each stored as both key and value;
     * CompleteReceiver removes an id when it reports success, so a repeated broadcast for it
     * matches nothing.
     */
    Map pendingIds = null;
    Cursor cursor = null;
    private BroadcastReceiver completeReceiver = new CompleteReceiver(this);
    Handler handler = new MessageHandler(this);
    
    private DownloadController(Context context)
    {
        this.context = context;
        queryObserver = new QueryObserver(this);
        dataManager = new DownloadDataManager(context.getContentResolver(), context.getPackageName());
        dataManager.init();
        pendingIds = new HashMap();
        // From here on each DOWNLOAD_COMPLETE broadcast reaches CompleteReceiver, which returns at
        // once until enqueue has set the cursor.
        this.context.registerReceiver(completeReceiver, new IntentFilter(ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 获取下载控制器的实例
     * 
     * @param context 上下文
     */
    public static DownloadController getInstance(Context context)
    {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null)
        {
            instance = new DownloadController(context);
        }
        return instance;
    }

    /**
     * Static helper used by CompleteReceiver; the obtained message has what 0, carries the local
     * URI in obj and is delivered 1000 ms later.
     */
    static void onSuccess(DownloadController controller, String localUri)
    {
        DebugLog.debug("DownloadManager.onSuccess");
        if (controller.handler != null) {
            Message msg = Message.obtain();
            msg.obj = localUri;
            controller.handler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 将下载内容添加到下载队列
     * 
     * @param url 下载地址
     */
    public final void enqueue(String url)
    {
        Uri uri = Uri.parse(url);
        RequestBuilder request = new RequestBuilder(uri);
        // The subpath "/" places the download directly in the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
        // The returned id is the row _id that CompleteReceiver compares with the broadcast's
        // extra_download_id.
        lastDownloadId = dataManager.enqueue(request);
        pendingIds.put(lastDownloadId, lastDownloadId);
        // Starting the service reaches onStartCommand, which calls ensureStarted so a scanner is
        // running for the new row.
        context.startService(new Intent(context, DownloadService.class));
        // 查询下载
        DownloadQuery query = new DownloadQuery().withDefaults();
        // Replaces the cursor that CompleteReceiver scans. It stays null until the first enqueue.
        // Closing the old one also drops its observer.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dataManager.query(query);
        // Content changes on the new cursor are reported to queryObserver.
        cursor.registerContentObserver(queryObserver);
    }

    /**
     * 判断下载是否存在
     */
    public final boolean isDownloadComplete(String filePath)
    {
        return dataManager.isDownloadComplete(filePath);
    }
}
