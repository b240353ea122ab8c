/*
 * Holds two independent checks on Robolectric's application. The first is
 * AppUtils.getArchiveVersionName on a file that starts like a zip archive but holds nothing more.
 * The second is ClipboardService's lastText, which should keep following the clipboard after it
 * has been cleared.
 */
package com.kk.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppUtils' reading of an APK file, and the quick bar's clipboard watcher. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void archiveVersionOfAFileThatIsNoApkIsNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File partial = new File(app.getCacheDir(), "update.apk");
        // Only the four-byte zip local-header signature is written, so the file passes a first
        // glance but cannot be parsed. The expected result is null, not an exception.
        Files.write(partial.toPath(), new byte[]{'P', 'K', 3, 4});
        assertNull(AppUtils.getArchiveVersionName(app, partial.getPath()));
    }

    @Test
    public void clipboardWatcherOutlivesAClearedClipboard() {
        // create() runs the service's onCreate, which the test relies on to attach the clipboard
        // watcher.
        ClipboardService service = Robolectric.buildService(ClipboardService.class).create().get();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://example.com/first"));
        clipboard.clearPrimaryClip();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://example.com/second"));
        // Clipboard listener calls are queued on the main looper, so idling it delivers them
        // before lastText is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/second", service.lastText);
    }
}
