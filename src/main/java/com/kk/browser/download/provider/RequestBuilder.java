/*
 * Collects a download's URL and target file, then turns them into the column values of a new
 * downloads-table row.
 */
package com.kk.browser.download.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import com.kk.browser.utils.FileNameUtils;

import java.io.File;

/**
 * 一个下载请求：下载地址和保存位置
 */
final class RequestBuilder
{
    private final Uri uri;
    private String fileName;
    private Uri destination;

    RequestBuilder(Uri uri) {
        this.uri = uri;
    }

    /**
     * Saves into the public directory of the given type. A subPath ending with "/" names a folder
     * there, and the file takes its name from the URL.
     */
    public final void setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        dir.mkdirs();
        fileName = FileNameUtils.getFileName(uri.toString());
        // subPath "kk/" puts the file, under the name FileNameUtils gives for the URL, in
        // <dir>/kk/; subPath "b.zip" saves as <dir>/b.zip while fileName, later the title, keeps
        // that URL-derived name.
        String path = subPath.endsWith("/") ? subPath + fileName : subPath;
        destination = Uri.fromFile(new File(dir, path));
    }

    final ContentValues toContentValues(String packageName) {
        ContentValues values = new ContentValues();
        values.put(Downloads.URI, uri.toString());
        // Only setDestinationInExternalPublicDir sets destination; otherwise HINT is stored as
        // null.
        values.put(Downloads.HINT, destination != null ? destination.toString() : null);
        values.put(Downloads.DESTINATION, Downloads.DESTINATION_FILE_URI);
        values.put(Downloads.VISIBILITY, Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        values.put(Downloads.NO_INTEGRITY, false);
        values.put(Downloads.NOTIFICATION_PACKAGE, packageName);
        // Title falls back to the URL's last path segment when no destination was set.
        values.put(Downloads.TITLE, fileName != null ? fileName : uri.getLastPathSegment());
        return values;
    }
}
