/*
 * Stores bitmaps as single-value DiskLruCache entries in the app's cache directory, compressed
 * with the format and quality given at construction. Reads decode the entry's first stream. Writes
 * go through an Editor and are committed and flushed only when compress succeeds; otherwise the
 * edit is aborted. If opening throws, cache stays null and later calls fail with
 * NullPointerException, which BitmapCacheManager reports as an uninitialised cache.
 */
package com.kk.browser.utils.diskcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapDiskCache {
	private static int BUFFER_SIZE = 8192;

	private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
	private int quality = 100;

	private DiskLruCache cache;

	public BitmapDiskCache(Context context,
			int cacheSize, Bitmap.CompressFormat format_, int quality_) {
		try {
			File dir = context.getCacheDir();
			String path = dir.getPath();
			cache = DiskLruCache.open(new File(path), cacheSize);
			format = format_;
			quality = quality_;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean writeBitmap(Bitmap bitmap, Editor editor) throws IOException {
		OutputStream stream = null;
		try {
			// The editor's stream hides IO errors and sets a flag instead, so compress can return
			// true after a failed write. Editor.commit checks that flag and removes the entry.
			stream = new BufferedOutputStream(editor.newOutputStream(), BUFFER_SIZE);
			return bitmap.compress(format, quality, stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	/**
	 * Returns the cached bitmap for {@code key}, or null if there's no such
	 * entry, or null if there is an error reading the cache.
	 */
	public Bitmap getBitmap(String key) {
		Snapshot snapshot = null;
		try {
			snapshot = cache.get(key);
			if (snapshot == null) {
				return null;
			}
			InputStream in = snapshot.getInputStream();

			Bitmap bitmap = null;
			if (in != null) {
				bitmap = BitmapFactory
						.decodeStream(new BufferedInputStream(in, BUFFER_SIZE));
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the snapshot closes its streams, both after decoding and after an error.
			if (snapshot != null) {
				snapshot.close();
			}
		}
		return null;
	}

	/**
	 * Writes {@code bitmap} to the cache entry for {@code key}; the edit is
	 * aborted if writing fails.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		Editor editor = null;
		try {
			editor = cache.edit(key);
			if (editor == null) {
				return;
			}
			if (writeBitmap(bitmap, editor)) {
				editor.commit();
				cache.flush();
			} else {
				editor.abort();
			}
		} catch (IOException e) {
			// After an IOException the edit is abandoned so the key can be edited again; the
			// bitmap is simply not cached.
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException ignored) {
			}
		}
	}

}
