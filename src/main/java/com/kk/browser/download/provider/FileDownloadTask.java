/*
 * Fetching runs on a background thread and reporting on the main thread: doInBackground passes the
 * URL to download, which copies the response in 1024-byte chunks and returns the file name or
 * null, and onPostExecute acts only on a non-null result.
 */
package com.kk.browser.download.provider;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one URL into the fileName of the starter's fileTarget as it was when the task was
 * created, then, when it succeeded, posts what=2 with that target to the starter's handler.
 */
final class FileDownloadTask extends android.os.AsyncTask
{
	@Override 
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... args)
	{
	}

	@Override
	protected final void onPostExecute(Object result)
	{
	    // download returns null when it failed.
	    if (starter.handler != null && result != null) {
	        android.os.Message msg;
	        msg = android.os.Message.obtain(starter.handler, 2, target);
	        starter.handler.sendMessage(msg);
	    }
	}

	private String download(String... args) {
        try {
            URL url = new URL(args[0]);
            // The connection is used only to read the content length; the bytes themselves come
            // from a second stream opened with url.openStream.
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength gives -1 when the server sends no length.
            int contentLength = connection.getContentLength();
            java.io.InputStream input = new BufferedInputStream(url.openStream());
            // Creates the file at target.fileName, or truncates it if it exists.
            java.io.OutputStream output = new FileOutputStream(target.fileName);
            byte buffer[] = new byte[1024];
            long total = 0L;
            do {
                int count = input.read(buffer);
                if (count == -1) {
                    output.flush();
                    output.close();
                    input.close();
                    return target.fileName;
                }
                total += count;
                String status[] = new String[1];
                // Example: 512 of 2048 bytes gives 100 * 512 / 2048 = 25. A content length of 0
                // throws ArithmeticException, which the catch below turns into null; a length of
                // -1 gives negative values.
                status[0] = "" + (int)(100L * total / contentLength);
                publishProgress(status);
                output.write(buffer, 0, count);
            } while (true);
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, yields null, so
            // onPostExecute posts nothing.
            return null;
        }
	    
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
        return download((String)params[0]);
	}

	FileDownloadTask(DownloadStarter starter)
	{
        super();
        this.starter = starter;
        // Captures the current fileTarget, so a later DownloadStarter.start call cannot change
        // where this task writes.
        target = starter.fileTarget;
	}
	
    final DownloadStarter starter;
    final DownloadTarget target;

}
