/*
 * Two-level image cache for Volley's ImageLoader. Lookups try the in-memory LRU map first and fall
 * back to disk; stores write to both. Both levels are keyed by the decimal hashCode of the request
 * key, so keys with equal hashes share an entry. init must run before any get or put, and it also
 * builds the ImageLoader that uses this cache.
 */
package com.kk.browser.utils.diskcache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapCacheManager implements ImageLoader.ImageCache {
	private static BitmapCacheManager instance;
	private BitmapDiskCache diskCache;
	private ImageLoader imageLoader;
	private MemoryBitmapCache memoryCache;

	public static BitmapCacheManager getInstance() {
		if (instance == null) {
			instance = new BitmapCacheManager();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = null;
		if (memoryCache.get(String.valueOf(key.hashCode())) != null) {
			bitmap = memoryCache.get(String.valueOf(key.hashCode()));
		} else {
			try {
				bitmap = this.diskCache.getBitmap(String.valueOf(key.hashCode()));
			} catch (NullPointerException e) {
				// A NullPointerException from the disk lookup is read as "init never ran" and
				// reported as IllegalStateException.
				throw new IllegalStateException("Disk Cache Not initialized");
			}
		}
		return bitmap;
	}

	public void init(Context context, int cacheSize, Bitmap.CompressFormat format, int quality) {
		this.diskCache = new BitmapDiskCache(context, cacheSize, format, quality);
		this.imageLoader = new ImageLoader(RequestQueueManager.getInstance(context).getRequestQueue(), this);
		this.memoryCache = new MemoryBitmapCache();
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		try {
			this.memoryCache.put(String.valueOf(key.hashCode()), bitmap);
			this.diskCache.putBitmap(String.valueOf(key.hashCode()), bitmap);
		} catch (NullPointerException e) {
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}


}
