package com.kk.browser.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.stub.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the app the way a user does, with Robolectric as the host: the launcher intent (with
 * -Dstart.url=ADDRESS as its data when given) builds the main screen, its deferred start-up runs
 * against the server stand-in on 127.0.0.1 (serving the site list and the app's start page as the
 * homepage package), and the screen is written to target/start/main-screen.png
 * with a line saying what it shows. Run by name (see README); not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port")
public class StartBrowser {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = new AppServer();
        // A relative path, so the test has to be run from the module's root directory.
        byte[] icon = Files.readAllBytes(new File("src/main/res/drawable/ic_launcher.png").toPath());
        server.addSite(1, "Wikipedia", "https://en.wikipedia.org/", icon)
                .addSite(2, "OpenStreetMap", "https://www.openstreetmap.org/", icon)
                .setHomepage(new SimpleDateFormat("yyyyMMdd").format(new Date()), 0, zip(new File("src/main/assets")));
        // The server's base address, stored as server_url so the app's requests go to it.
        String base = server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", base).commit();

        // Android's browser bookmarks provider, which this host lacks, as Android would have it.
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The empty default means the launcher intent is used without data.
        String url = System.getProperty("start.url", "");
        if (url.length() > 0) {
            intent.setData(Uri.parse(url));
        }
        Activity activity = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
        WebView tab = findWebView((ViewGroup) activity.findViewById(R.id.tab_linerlayout));
        // Null when the tab holds no WebView or nothing has been loaded yet.
        String page = tab == null ? null : shadowOf(tab).getLastLoadedUrl();
        if (page != null) {
            // Robolectric's WebView loads nothing: report the page's load as Android's would.
            shadowOf(tab).getWebViewClient().onPageStarted(tab, page, null);
            shadowOf(tab).getWebChromeClient().onProgressChanged(tab, 100);
            shadowOf(tab).getWebViewClient().onPageFinished(tab, page);
        }

        // Deferred start-up (100 ms), then its background work and the 8 s tab overlay timer.
        for (int i = 0; i < 100; i++) {
            // 100 steps of 100 ms make 10 s of looper time, past the 100 ms start-up and the 8 s
            // overlay timer. The 20 ms real sleep gives background threads time to post their
            // results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor view; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        String dialogs = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Open dialogs are drawn onto the same canvas, over the screen, in the order they
                // were shown.
                dialog.getWindow().getDecorView().draw(canvas);
                dialogs += ", a dialog or snackbar";
            }
        }
        File png = new File("target/start/main-screen.png");
        png.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(bytes.toByteArray());
        }

        // The page is reported only while the web area is visible; otherwise the home page is
        // shown.
        boolean webArea = activity.findViewById(R.id.center_Layout_brow).getVisibility() == View.VISIBLE;
        String shows = webArea && page != null ? "the page " + page + " (Robolectric's WebView draws no page)" : "the home page";
        String tabs = ((TextView) activity.findViewById(R.id.textview_tab_count)).getText().toString();
        System.out.println("Main screen showing " + shows + " with " + tabs + " tab(s)" + dialogs
                + "; picture: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        server.stop();
    }

    /** The homepage package: the app's own start page (assets/startpage), zipped. */
    private static byte[] zip(File assets) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both the zip stream and the directory walk are closed when the block ends.
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(new File(assets, "startpage").toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are taken relative to assets, so they keep the startpage directory
                // at their start.
                out.putNextEntry(new ZipEntry(assets.toPath().relativize(file).toString()));
                out.write(Files.readAllBytes(file));
            }
        }
        return bytes.toByteArray();
    }

    private static WebView findWebView(ViewGroup group) {
        // Only direct children are searched, and the first WebView found is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }
}
