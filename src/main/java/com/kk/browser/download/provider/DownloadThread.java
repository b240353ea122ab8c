/*
 * Moves one download from its URL into a file on its own thread and records progress and outcome
 * in the download's row. run drives attempts through transfer, which picks the file, opens the
 * connection, resumes with a Range request when allowed and hands the body to copy. A
 * DownloadException means a broken attempt, retried after a growing wait; a StatusException ends
 * the download with its code. A DownloadWriter carries the filename, bytes written, retry count
 * and open stream across attempts, and finish writes the end state and announces completion.
 */
package com.kk.browser.download.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 下载线程：通过 HttpURLConnection 传输一个下载，写入文件并把进度和结果写回下载表
 */
final class DownloadThread extends Thread
{
    private static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    private static final int BUFFER_SIZE = 8192;
    /** Broken transfers are tried again this many times, going on from where they broke. */
    private static final int MAX_RETRIES = 3;
    /**
     * Milliseconds that must pass between two progress writes to the table.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    private final DownloadRecord info;

    DownloadThread(Context context, DownloadRecord info) {
        super("DownloadThread-" + info.id);
        this.context = context;
        this.info = info;
    }

    /**
     * Cleans a MIME type: lower case, without parameters; null stays null.
     */
    static String sanitizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int semicolon = mimeType.indexOf(';');
        if (semicolon != -1) {
            mimeType = mimeType.substring(0, semicolon);
        }
        mimeType = mimeType.trim().toLowerCase(Locale.ROOT);
        // Example: "Text/HTML; charset=UTF-8" becomes "text/html"; " ;x" leaves nothing and gives
        // null.
        return mimeType.length() == 0 ? null : mimeType;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DownloadWriter writer = new DownloadWriter(info);
        int finalStatus;
        try {
            while (true) {
                try {
                    transfer(writer);
                    break;
                } catch (DownloadException e) {
                    closeOutput(writer);
                    // Waits 1, 2 and 3 seconds after the first three broken attempts; the fourth
                    // ends the download as STATUS_HTTP_DATA_ERROR (495). An interrupted wait just
                    // retries sooner.
                    if (++writer.retryCount > MAX_RETRIES) {
                        throw new StatusException(this, Downloads.STATUS_HTTP_DATA_ERROR, "too many retries");
                    }
                    try {
                        Thread.sleep(1000L * writer.retryCount);
                    } catch (InterruptedException interrupted) {
                    }
                }
            }
            finalStatus = Downloads.STATUS_SUCCESS;
        } catch (StatusException e) {
            Log.w("DownloadManager", "Download " + info.id + " stopped: " + e.getMessage());
            finalStatus = e.code;
            // A pause (193) is not a completed status, so hasFailed stays false for it; codes from
            // 400 to 599, including a cancel, set it.
            writer.hasFailed = Downloads.isStatusCompleted(finalStatus);
        } catch (RuntimeException e) {
            Log.w("DownloadManager", "Download " + info.id + " failed", e);
            finalStatus = Downloads.STATUS_UNKNOWN_ERROR;
            writer.hasFailed = true;
        } finally {
            closeOutput(writer);
        }
        // The partial file of a canceled download is removed; finish then leaves DATA as it was.
        if (finalStatus == Downloads.STATUS_CANCELED && writer.filename != null) {
            new File(writer.filename).delete();
        }
        finish(writer, finalStatus);
    }

    /**
     * One attempt: goes on from the bytes already in the file when the server can be trusted to
     * send the rest of the same content, else starts from nothing.
     */
    private void transfer(DownloadWriter writer) throws StatusException, DownloadException {
        checkStop();
        if (writer.filename == null) {
            writer.filename = chooseFilename(writer);
        }
        File file = new File(writer.filename);
        // Resuming needs bytes already on disk and either an ETag to check the content against or
        // the row's no-integrity flag; otherwise the file is rewritten from the start.
        writer.continuing = file.length() > 0 && (info.etag != null || info.noIntegrity);
        HttpURLConnection connection = null;
        try {
            try {
                connection = (HttpURLConnection) new URL(writer.url).openConnection();
            } catch (IOException e) {
                throw new StatusException(this, Downloads.STATUS_UNHANDLED_HTTP_CODE, "bad url " + writer.url, e);
            }
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (info.userAgent != null) {
                connection.setRequestProperty("User-Agent", info.userAgent);
            }
            if (info.cookies != null) {
                connection.setRequestProperty("Cookie", info.cookies);
            }
            if (info.referer != null) {
                connection.setRequestProperty("Referer", info.referer);
            }
            if (writer.continuing) {
                // Example: 4096 bytes on disk sends "bytes=4096-"; with If-Match the server
                // answers 412 instead of sending changed content.
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                if (info.etag != null) {
                    connection.setRequestProperty("If-Match", info.etag);
                }
            }
            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                // A failed request counts as a broken attempt and is retried.
                throw new DownloadException(this, (byte) 0);
            }
            if (writer.continuing && code == HttpURLConnection.HTTP_PARTIAL) {
                writer.bytesWritten = (int) file.length();
            } else if (code == HttpURLConnection.HTTP_OK) {
                // A 200 to a Range request means the whole body is coming, so continuing is
                // dropped and copy overwrites the file instead of appending.
                writer.continuing = false;
                writer.bytesWritten = 0;
                readHeaders(writer, connection);
            } else if (writer.continuing && (code == HttpURLConnection.HTTP_PRECON_FAILED || code == 416)) {
                // The content changed since the first part came: start again from nothing.
                file.delete();
                info.etag = null;
                throw new DownloadException(this, (byte) 0);
            } else {
                // HTTP error codes become the status itself, so 404 ends with status 404; any
                // other code, such as 204, becomes 494.
                throw new StatusException(this, code >= 400 && code < 600 ? code : Downloads.STATUS_UNHANDLED_HTTP_CODE,
                        "HTTP " + code);
            }
            copy(writer, connection, file);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The file goes where the hint points; a name already taken gets -1, -2, ... before its
     * extension.
     */
    private String chooseFilename(DownloadWriter writer) throws StatusException {
        if (info.hint == null) {
            throw new StatusException(this, Downloads.STATUS_FILE_ERROR, "no destination");
        }
        writer.targetPath = Uri.parse(info.hint).getPath();
        File file = new File(writer.targetPath);
        String name = file.getName();
        // dot > 0 keeps a leading dot in the base: "a.tar.gz" gives "a.tar-1.gz", ".nomedia" gives
        // ".nomedia-1".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParentFile(), base + "-" + i + extension);
        }
        // Parent folders are created so the output stream can be opened there.
        file.getParentFile().mkdirs();
        return file.getPath();
    }

    private void readHeaders(DownloadWriter writer, HttpURLConnection connection) {
        String length = connection.getHeaderField("Content-Length");
        // Without Content-Length the total is -1, and copy's final length check is skipped.
        info.totalBytes = length != null ? Long.parseLong(length.trim()) : -1;
        // A response without ETag leaves etag null, so a later attempt resumes only if the row
        // allows no-integrity downloads.
        info.etag = connection.getHeaderField("ETag");
        // A MIME type already set on the writer wins over the response's Content-Type.
        if (writer.mimeType == null) {
            writer.mimeType = sanitizeMimeType(connection.getContentType());
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.DATA, writer.filename);
        values.put(Downloads.TOTAL_BYTES, info.totalBytes);
        values.put(Downloads.CURRENT_BYTES, 0);
        values.put(Downloads.ETAG, info.etag);
        values.put(Downloads.MIMETYPE, writer.mimeType);
        values.put(Downloads.STATUS, Downloads.STATUS_RUNNING);
        values.put(Downloads.LAST_MODIFICATION, System.currentTimeMillis());
        context.getContentResolver().update(info.getUri(), values, null, null);
    }

    private void copy(DownloadWriter writer, HttpURLConnection connection, File file)
            throws StatusException, DownloadException {
        InputStream input;
        try {
            input = connection.getInputStream();
            // Appends when resuming so the new bytes follow those on disk; otherwise the file is
            // truncated.
            writer.output = new java.io.FileOutputStream(file, writer.continuing);
        } catch (IOException e) {
            throw new DownloadException(this, (byte) 0);
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long lastProgress = 0;
        while (true) {
            int count;
            try {
                count = input.read(buffer);
            } catch (IOException e) {
                // The bytes received so far are written to the row before the retry.
                writeProgress(writer);
                throw new DownloadException(this, (byte) 0);
            }
            if (count == -1) {
                break;
            }
            try {
                writer.output.write(buffer, 0, count);
            } catch (IOException e) {
                // A write failure ends the download as a file error and is not retried.
                throw new StatusException(this, Downloads.STATUS_FILE_ERROR, "cannot write " + writer.filename, e);
            }
            writer.bytesWritten += count;
            info.currentBytes = writer.bytesWritten;
            long now = System.currentTimeMillis();
            // lastProgress starts at 0, so the first chunk always writes progress; after that,
            // writes are more than 500 ms apart.
            if (now - lastProgress > PROGRESS_INTERVAL) {
                writeProgress(writer);
                lastProgress = now;
            }
            // Checked after each chunk, so a pause or delete takes effect within one 8192-byte
            // buffer.
            checkStop();
        }
        // Example: Content-Length 10000 but only 8192 bytes before the stream ends is a broken
        // attempt, retried from byte 8192 when resuming is allowed.
        if (info.totalBytes > 0 && writer.bytesWritten != info.totalBytes) {
            // The connection closed early.
            writeProgress(writer);
            throw new DownloadException(this, (byte) 0);
        }
    }

    /** Stops on a pause or a delete from outside. */
    private void checkStop() throws StatusException {
        if (info.control == Downloads.CONTROL_PAUSED) {
            throw new StatusException(this, Downloads.STATUS_PAUSED_BY_APP, "paused");
        }
        if (info.deleted || info.status == Downloads.STATUS_CANCELED) {
            throw new StatusException(this, Downloads.STATUS_CANCELED, "canceled");
        }
    }

    private void writeProgress(DownloadWriter writer) {
        ContentValues values = new ContentValues();
        values.put(Downloads.CURRENT_BYTES, writer.bytesWritten);
        values.put(Downloads.LAST_MODIFICATION, System.currentTimeMillis());
        context.getContentResolver().update(info.getUri(), values, null, null);
    }

    private static void closeOutput(DownloadWriter writer) {
        if (writer.output != null) {
            try {
                writer.output.close();
            } catch (IOException e) {
            }
            writer.output = null;
        }
    }

    /**
     * Writes the end state; a finished download (successful or failed) is announced with
     * DOWNLOAD_COMPLETE and its id.
     */
    private void finish(DownloadWriter writer, int finalStatus) {
        // The status goes on the in-memory record too, before active is cleared, so readers of
        // info see the end state.
        info.status = finalStatus;
        ContentValues values = new ContentValues();
        values.put(Downloads.STATUS, finalStatus);
        values.put(Downloads.CURRENT_BYTES, writer.bytesWritten);
        values.put(Downloads.NUM_FAILED, writer.retryCount);
        values.put(Downloads.LAST_MODIFICATION, System.currentTimeMillis());
        if (finalStatus != Downloads.STATUS_CANCELED) {
            values.put(Downloads.DATA, writer.filename);
        }
        info.currentBytes = writer.bytesWritten;
        context.getContentResolver().update(info.getUri(), values, null, null);
        info.active = false;
        // Success and 4xx/5xx failures are broadcast to the requesting package with
        // extra_download_id; a pause or a cancel is not.
        if (Downloads.isStatusCompleted(finalStatus) && finalStatus != Downloads.STATUS_CANCELED) {
            Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
            intent.setPackage(info.packageName);
            intent.putExtra("extra_download_id", info.id);
            context.sendBroadcast(intent);
        }
    }
}
