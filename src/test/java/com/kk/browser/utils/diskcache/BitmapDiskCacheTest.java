package com.kk.browser.utils.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The site icon cache: kept across a reopen, least recently used evicted, unfinished edits dropped;
 * the memory cache's byte count right under two threads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDiskCacheTest {

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void keepsEvictsAndDropsAsTheJournalSays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A limit of 1 << 20, 1 MiB, holds many icons, so nothing is evicted here.
        BitmapDiskCache cache = new BitmapDiskCache(context, 1 << 20, Bitmap.CompressFormat.PNG, 100);
        cache.putBitmap("1", bitmap(Color.RED));
        cache.putBitmap("2", bitmap(Color.BLUE));
        // A second cache on the same folder must read the icon back from disk.
        BitmapDiskCache reopened = new BitmapDiskCache(context, 1 << 20, Bitmap.CompressFormat.PNG, 100);
        assertEquals(Color.RED, reopened.getBitmap("1").getPixel(3, 3));

        // room for two and a half: a third icon pushes out "2", read before "1"
        long one = new File(context.getCacheDir(), "1.png").length();
        // The limit is two and a half icons; for a 400-byte icon that is 1000 bytes, so a third
        // icon forces one out.
        DiskLruCache small = DiskLruCache.open(context.getCacheDir(), (int) (one * 5 / 2));
        // Reading 2 before 1 makes 2 the least recently used.
        small.get("2").close();
        small.get("1").close();
        Editor editor = small.edit("3");
        OutputStream out = editor.newOutputStream();
        bitmap(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        editor.commit();
        assertNull(small.get("2"));
        assertNotNull(small.get("1"));

        // an edit left open (the app died mid-write) is gone after the next open
        small.edit("4").newOutputStream().close();
        assertNull(DiskLruCache.open(context.getCacheDir(), 1 << 20).get("4"));
    }

    @Test
    public void memoryCacheCountsWhatItHoldsUnderTwoThreads() throws Exception {
        MemoryBitmapCache cache = new MemoryBitmapCache();
        // 64 KiB holds 64 icons of 1024 bytes, so the puts below evict all the time.
        ReflectionHelpers.setField(cache, "maxSize", 64 * 1024L);
        Bitmap icon = bitmap(Color.RED);
        Thread[] threads = new Thread[2];
        CountDownLatch start = new CountDownLatch(1);
        for (int t = 0; t < threads.length; t++) {
            // The prefix keeps the two threads' keys apart.
            String prefix = t + "-";
            threads[t] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = 0; i < 40000; i++) {
                    cache.put(prefix + i, icon);
                    cache.get(prefix + i / 2);
                }
            });
            threads[t].start();
        }
        // Lets both threads start together, so their puts overlap.
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        Map<?, ?> map = ReflectionHelpers.getField(cache, "map");
        long size = ReflectionHelpers.getField(cache, "currentSize");
        // currentSize must be 1024 bytes for each entry still in the map.
        assertEquals(map.size() * 1024L, size);
    }
}
