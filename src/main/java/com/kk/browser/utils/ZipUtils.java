package com.kk.browser.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils
{
	public static void unzip(String zipPath, String dir) throws IOException {
		// The file stream is closed by the other unzip when it ends.
		unzip(new FileInputStream(zipPath), dir);
	}

	/**
	 * Writes every entry under dir, keeping the entries' folders and replacing files already there.
	 * The stream is closed at the end.
	 */
	public static void unzip(InputStream in, String dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are made here too, since an entry may come without an entry for its
				// folder.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// ZipInputStream reports the end at the end of the current entry, so each copy
					// takes exactly one entry.
					FileNameUtils.copy(zip, out);
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
