/*
 * Holds the downloads table's content URI, its column names, the destination, visibility and
 * control codes, and the status codes with helpers that group them. Statuses follow HTTP ranges:
 * 1xx in progress, 2xx success, 4xx and 5xx finished with an error.
 */
package com.kk.browser.download.provider;

import android.net.Uri;

/**
 * 下载表的地址、列名和状态码
 */
final class Downloads
{
    public static final String AUTHORITY = "com.kk.browser.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    public static final String _ID = "_id";
    public static final String URI = "uri";
    public static final String NO_INTEGRITY = "no_integrity";
    public static final String HINT = "hint";
    public static final String DATA = "_data";
    public static final String MIMETYPE = "mimetype";
    public static final String DESTINATION = "destination";
    public static final String VISIBILITY = "visibility";
    public static final String CONTROL = "control";
    public static final String STATUS = "status";
    public static final String NUM_FAILED = "numfailed";
    public static final String RETRY_AFTER = "retry_after";
    public static final String LAST_MODIFICATION = "lastmod";
    public static final String NOTIFICATION_PACKAGE = "notificationpackage";
    public static final String NOTIFICATION_CLASS = "notificationclass";
    public static final String COOKIE_DATA = "cookiedata";
    public static final String USER_AGENT = "useragent";
    public static final String REFERER = "referer";
    public static final String TOTAL_BYTES = "total_bytes";
    public static final String CURRENT_BYTES = "current_bytes";
    public static final String ETAG = "etag";
    public static final String DELETED = "deleted";
    public static final String TITLE = "title";

    /** The file goes where the hint's file URI points. */
    public static final int DESTINATION_FILE_URI = 4;

    /** Shown while running and after completion. */
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSED = 1;

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_SUCCESS = 200;
    /**
     * Canceled (490) lies in the failure range, so isStatusCompleted treats a cancel as finished.
     */
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_UNKNOWN_ERROR = 491;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    /**
     * Private constructor: only constants and static helpers.
     */
    private Downloads() {
    }

    /** Finished, whether it succeeded or failed. */
    public static boolean isStatusCompleted(int status) {
        // Example: 200 and 404 give true; 190, 192 and 193 give false.
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    /**
     * True only for 2xx; used to split successful (8) from the rest in toPublicStatus.
     */
    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * The status the list screen and the controller read: 1 pending, 2 running, 4 paused,
     * 8 successful, 16 failed.
     */
    public static int toPublicStatus(int status) {
        // Example: 190 gives 1, 192 gives 2, 193 gives 4, 200 gives 8; any other status, including
        // 191 and every error such as 490 or 494, gives 16.
        if (status == STATUS_PENDING) {
            return 1;
        }
        if (status == STATUS_RUNNING) {
            return 2;
        }
        if (status > STATUS_RUNNING && status < 200) {
            return 4;
        }
        if (isStatusSuccess(status)) {
            return 8;
        }
        return 16;
    }
}
