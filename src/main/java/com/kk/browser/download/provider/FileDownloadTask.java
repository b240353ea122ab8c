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
            // Only the first argument is used.
            URL url = new URL(args[0]);
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            int i = urlconnection.getContentLength();
            // The bytes come from a second connection opened by openStream. The first connection
            // only supplies the length.
            java.io.InputStream inputstream = new BufferedInputStream(url.openStream());
            java.io.OutputStream outputstream = new FileOutputStream(target.fileName);
            byte abyte[] = new byte[1024];
            long l = 0L;
            do {
                int j = inputstream.read(abyte);
                if (j == -1) {
                    outputstream.flush();
                    outputstream.close();
                    inputstream.close();
                    return target.fileName;
                }
                l += j;
                String status[] = new String[1];
                // The percentage uses integer division. For example, 512 of 2048 bytes gives "25".
                status[0] = "" + (int)(100L * l / i);
                // Progress is published once per 1 KB chunk, and onProgressUpdate ignores it.
                publishProgress(status);
                outputstream.write(abyte, 0, j);
            } while (true);
        } catch (Exception exception) {
            // Every exception also ends with null, and any partly written file stays on disk.
            return null;
        }
	    
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
        return download((String)params[0]);
	}

	FileDownloadTask(DownloadStarter downloadstarter)
	{
        super();
        starter = downloadstarter;
        target = downloadstarter.fileTarget;
	}
	
    final DownloadStarter starter;
    final DownloadTarget target;

}
