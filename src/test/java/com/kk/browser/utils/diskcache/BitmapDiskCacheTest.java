package com.kk.browser.utils.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The icon cache of the add screen: entries survive a reopen through the journal, the least
 * recently used go when the size is passed, and an unfinished edit is thrown away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BitmapDiskCacheTest {

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void keepsEntriesAcrossReopenAndEvictsLeastRecentlyUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDiskCache cache = new BitmapDiskCache(context, 1024 * 1024, Bitmap.CompressFormat.PNG, 100);
        cache.putBitmap("1", bitmap(Color.RED));
        cache.putBitmap("2", bitmap(Color.BLUE));
        assertNull(cache.getBitmap("3"));

        BitmapDiskCache reopened = new BitmapDiskCache(context, 1024 * 1024, Bitmap.CompressFormat.PNG, 100);
        Bitmap red = reopened.getBitmap("1");
        assertNotNull(red);
        assertEquals(Color.RED, red.getPixel(3, 3));
        assertEquals(Color.BLUE, reopened.getBitmap("2").getPixel(0, 0));

        // With room for about two icons, a third pushes out the one used least recently ("2",
        // since "1" was read after it).
        long one = new File(context.getCacheDir(), "1.png").length();
        DiskLruCache small = DiskLruCache.open(context.getCacheDir(), (int) (one * 2 + one / 2));
        small.get("2").close();
        small.get("1").close();
        Editor editor = small.edit("3");
        java.io.OutputStream out = editor.newOutputStream();
        bitmap(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        editor.commit();
        assertNull(small.get("2"));
        assertNotNull(small.get("1"));
        assertNotNull(small.get("3"));
        assertFalse(new File(context.getCacheDir(), "2.png").exists());

        // An edit left open (the app died mid-write) is dropped on the next open, with its file.
        Editor pending = small.edit("4");
        out = pending.newOutputStream();
        out.write(1);
        out.close();
        assertNull(small.edit("4"));
        DiskLruCache afterCrash = DiskLruCache.open(context.getCacheDir(), 1024 * 1024);
        assertNull(afterCrash.get("4"));
        assertFalse(new File(context.getCacheDir(), "4.0.tmp").exists());
        assertNotNull(afterCrash.get("3"));
        assertTrue(afterCrash.remove("3"));
        assertNull(afterCrash.get("3"));
    }
}
