package com.kk.browser.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileNameUtils
{
	/**
	 * The last path segment of url, without query or fragment: "http://a.b/x/f.zip?v=1" gives
	 * "f.zip".
	 */
	public static String getFileName(String url) {
		String path = url;
		// The query is cut first, then the fragment, so "f.zip#a?b" and "f.zip?a#b" both give
		// "f.zip".
		int end = path.indexOf('?');
		if (end != -1) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end != -1) {
			path = path.substring(0, end);
		}
		// A url ending in '/' gives an empty name; one without '/' comes back whole.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Where a download of url is kept on the SD card: SearchEngines.systemFilesDir plus the file
	 * name. The directory is created when missing. A null url (HomepageCommand passes an absent
	 * down_url) gives null.
	 */
	public static String getSdCardFilePath(String url) {
		if (url == null) {
			return null;
		}
		// mkdirs fails quietly when it cannot create the directory. systemFilesDir must end with a
		// separator, as the name is appended to it directly.
		new File(SearchEngines.systemFilesDir).mkdirs();
		return SearchEngines.systemFilesDir + getFileName(url);
	}

	public static String readFile(String path, String charset) throws IOException {
		// readStream closes the file stream, also on failure.
		return readStream(new FileInputStream(path), charset);
	}

	/**
	 * The whole of in as text; in is closed at the end.
	 */
	public static String readStream(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException.
			return out.toString(charset);
		} finally {
			in.close();
		}
	}

	/**
	 * Copies the rest of in to out; neither is closed.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read gives -1 only at the end; a short read simply loops again.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Replaces the file's content, creating its directory when missing. A failure is logged and
	 * leaves the call without effect.
	 */
	public static void writeFile(String path, String text, String charset) {
		try {
			File file = new File(path);
			// A bare file name has no parent, so there is nothing to create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes(charset));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
