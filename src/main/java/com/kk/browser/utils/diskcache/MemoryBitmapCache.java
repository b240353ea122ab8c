/*
 * Keeps decoded bitmaps in an access-ordered map whose total pixel bytes are held under a budget
 * of one sixty-fourth of the VM's maximum heap. Each put subtracts the replaced bitmap's size and
 * adds the new one. When the total goes over, entries are removed from the least recently used end
 * until it fits.
 */
package com.kk.browser.utils.diskcache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryBitmapCache {
	private Map map = Collections.synchronizedMap(
			new LinkedHashMap(10, 1.5f, true));
	private long currentSize = 0;
	private long maxSize = 1024 * 1024;

	public MemoryBitmapCache() {
		// With a 256 MB heap the budget is 4 MB; the 1 MB starting value is always replaced here.
		this.maxSize = Runtime.getRuntime().maxMemory() / 64;
		Log.i("495", "MemoryCache will use up to " + maxSize / 1024. / 1024. + "MB");
	}

	private static long getBitmapSize(Bitmap image) {
		return image == null ? 0 : image.getRowBytes() * image.getHeight();
	}

	public synchronized Bitmap get(String cacheKey) {
		Bitmap bitmap = null;
		try {
			if (!map.containsKey(cacheKey)) {
				return null;
			}
			bitmap = (Bitmap) map.get(cacheKey);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public synchronized void put(String cacheKey, Bitmap image) {
		try {
			if (map.containsKey(cacheKey)) {
				currentSize -= getBitmapSize((Bitmap) map.get(cacheKey));
			}
			map.put(cacheKey, image);
			currentSize += getBitmapSize(image);
			if (currentSize > maxSize) {
				// evict least recently used entries until the cache fits again
				Iterator<Map.Entry> iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = iterator.next();
					// The loop can also remove the bitmap just put: one larger than the whole
					// budget empties the map.
					currentSize -= getBitmapSize((Bitmap) entry.getValue());
					iterator.remove();
					if (currentSize <= maxSize) {
						break;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
