/*
 * Drives the download feature end to end under Robolectric against a local HTTP server started for
 * each test: page downloads from the main screen, completion reporting, pause and resume from the
 * list, edit-mode deletion, the starter and the homepage command. Tests queue work through
 * DownloadController, and runQueued hands the service start this causes to a DownloadService that
 * is built once per test and reused. waitFor then polls the public status or the list adapter
 * while idling the main looper, so callbacks posted there by background threads actually run.
 */
package com.kk.browser.download.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.kk.browser.R;
import com.kk.browser.command.CommandReciver;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.FileNameUtils;
import com.kk.browser.utils.FilePaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Half a megabyte, large enough that the slow path trickles for most of it, and shared by
     * every test as the expected content of /fast and /slow files.
     */
    private static final byte[] BODY = new byte[512 * 1024];
    private HttpServer server;
    private String base;
    private Application app;
    private volatile boolean laterReady;
    private volatile boolean released;
    private byte[] zip;
    /**
     * Built on the first runQueued of a test and reused, so later queued downloads reach the same
     * service instance.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        // Fills a byte pattern that varies with the offset, e.g. i = 7 gives 217 + 1 = 218, so a
        // resume that appends at the wrong offset fails assertArrayEquals.
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31 + i / 7);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("index.html"));
        out.write("<html>home</html>".getBytes("UTF-8"));
        out.close();
        zip = bytes.toByteArray();
        app = RuntimeEnvironment.getApplication();
        // Clears the controller singleton so each test starts with its own controller and pending
        // ids rather than one left by an earlier test.
        Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // is started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /fast/* and /slow/* serve BODY with an ETag and byte ranges (slow: 1 KB every 100 ms after
        // the first 64 KB until released);
        // /later/* is 404 until laterReady; /home.zip is a zip with index.html.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/home.zip") ? zip : BODY;
            // /missing always fails, while /later fails only until a test sets laterReady, which
            // lets a test make a download fail and then succeed on restart.
            if (path.startsWith("/missing") || (path.startsWith("/later") && !laterReady)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            if (range != null) {
                // Keeps only the digits of the header, e.g. "bytes=65536-" gives 65536, and the
                // 206 reply then carries body.length - from bytes.
                from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(206, body.length - from);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream os = exchange.getResponseBody()) {
                for (int at = from, n; at < body.length; at += n) {
                    // Past the first 64 KB an unreleased /slow download sends 1 KB every 100 ms,
                    // so the remaining 448 KB of BODY would take about 45 s, leaving the test time
                    // to pause it mid-transfer.
                    boolean trickle = path.startsWith("/slow") && at >= 65536 && !released;
                    n = Math.min(trickle ? 1024 : 8192, body.length - at);
                    os.write(body, at, n);
                    os.flush();
                    if (trickle) {
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                // the client went away (paused)
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives each condition 60 seconds, checked every 20 ms, before the assertion fails the
        // test.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Runs pending main-thread messages before each check, since the code under test posts
            // its results there and they never run otherwise.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The public status of download id; for id 0, the id of the newest download. */
    private int status(long id) {
        DownloadDataManager manager = new DownloadDataManager(app.getContentResolver(), app.getPackageName());
        manager.init();
        Cursor cursor = manager.query(new DownloadQuery().withDefaults());
        try {
            while (cursor.moveToNext()) {
                // Returns the first column of the first row, the id column, which the query's
                // default order is taken to put on the newest download.
                if (id == 0) {
                    return cursor.getInt(0);
                }
                if (cursor.getLong(0) == id) {
                    return cursor.getInt(cursor.getColumnIndex("status"));
                }
            }
            // An id that is not in the table gives -1, which no status condition in these tests
            // matches.
            return -1;
        } finally {
            cursor.close();
        }
    }

    /** Runs the service start that queueing asked for; returns the newest download's id. */
    private long runQueued() {
        Intent started;
        // Skips any other started services until it finds the DownloadService start that queueing
        // caused.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, started).create();
        }
        // Delivers that start so the service begins working on the queued download.
        service.startCommand(0, 1);
        return status(0);
    }

    private long enqueue(DownloadController controller, String url) {
        controller.enqueue(url);
        return runQueued();
    }

    /** The page's download as the main screen handles it: the dialog, then its OK. */
    private static void downloadFromPage(BrowserMainActivity activity, String url) {
        // Reaches the private tab manager by reflection so the active tab's download listener can
        // be called as the page would call it.
        TabManager tabs = ReflectionHelpers.getField(activity, "tabManager");
        // Reports BODY.length as the content length, the size the server will actually send.
        shadowOf(tabs.getActiveTab()).getDownloadListener().onDownloadStart(url, "Test", "", "text/plain", BODY.length);
        // The latest dialog is the download confirmation, and clicking its OK starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File downloads(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static Notification notification(long id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the download id cast to int, the id under which the test
        // expects each download to be notified.
        return shadowOf(manager).getNotification((int) id);
    }

    private static void tap(DownloadList list, int group, int child) throws InterruptedException {
        // DownloadList takes two taps within 800 ms for a double tap and ignores the second.
        Thread.sleep(850);
        ExpandableListView listView = list.listView;
        // Converts group and child into a flat list position, then into a row index by subtracting
        // the first visible position, because getChildAt counts only rows that are laid out.
        int flat = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = listView.getChildAt(flat - listView.getFirstVisiblePosition());
        assertTrue(listView.performItemClick(row, flat, listView.getItemIdAtPosition(flat)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void pageDownloadFromMainScreenArrivesAndIsAnnounced() throws Exception {
        // Mounted external storage, and in the next line storage stats reporting free blocks, let
        // the page download get past its storage checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        BrowserMainActivity activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = base + "/fast/report.txt";
        downloadFromPage(activity, url);
        // Keeps the dialog shown after the OK so the test can dismiss it at the end.
        Dialog snackbar = ShadowDialog.getLatestDialog();
        long id = runQueued();
        // Waits until the public status reaches the value these tests treat as finished, then
        // compares the saved file with BODY.
        waitFor(() -> status(id) == 8);
        assertArrayEquals(BODY, Files.readAllBytes(downloads("report.txt").toPath()));
        // CompleteReceiver took the id off the pending ones when DOWNLOAD_COMPLETE came.
        DownloadController controller = DownloadController.getInstance(activity);
        waitFor(() -> !controller.pendingIds.containsKey(id));
        // The final notification must no longer be ongoing and must carry the file name as its
        // title.
        waitFor(() -> notification(id) != null && (notification(id).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        assertEquals("report.txt", notification(id).extras.getString(Notification.EXTRA_TITLE));

        downloadFromPage(activity, url);
        // Downloading the same URL again while its file exists is refused with the "already
        // exists" toast.
        assertEquals(activity.getString(R.string.down_file_alread_exist), ShadowToast.getTextOfLatestToast());
        downloads("report.txt").delete();
        // Once the file is deleted, the URL no longer counts as downloaded.
        assertFalse(controller.isDownloadComplete(url));
        // A file already there under the same name is not overwritten.
        Files.write(downloads("other.txt").toPath(), new byte[]{1});
        long second = enqueue(controller, base + "/fast/other.txt");
        waitFor(() -> status(second) == 8);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(downloads("other.txt").toPath()));
        // The new download gets a "-1" suffix before the extension instead of replacing the
        // existing file.
        assertArrayEquals(BODY, Files.readAllBytes(downloads("other-1.txt").toPath()));
        // Lets the download snackbar hide here rather than in a later test.
        snackbar.dismiss();
        // Advancing the clock by one second lets the snackbar's delayed hide run inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Each completion reports its own file, also after a newer download finished first. */
    @Test
    public void eachCompletionReportsItsOwnFile() throws Exception {
        DownloadController controller = DownloadController.getInstance(app);
        // A completion before anything was queued here (e.g. a download restarted from the list).
        app.sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE").putExtra("extra_download_id", 99L));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> reported = new ArrayList<>();
        // Replaces the controller's handler so that every report it sends is collected, in order,
        // into reported.
        controller.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reported.add(msg.obj);
            }
        };
        // The older download fails at first and is restarted after the newer one is done.
        long older = enqueue(controller, base + "/later/first.txt");
        // /later still answers 404 here, so the older download ends in the failed status.
        waitFor(() -> status(older) == 16);
        Cursor first = controller.cursor;
        long newer = enqueue(controller, base + "/fast/second.bin");
        // Queueing another download closes the cursor the controller held for the earlier one.
        assertTrue(first.isClosed());
        waitFor(() -> !controller.pendingIds.containsKey(newer));
        // Restarting the older download only after laterReady lets it succeed on its second
        // attempt.
        laterReady = true;
        DownloadDataManager manager = new DownloadDataManager(app.getContentResolver(), app.getPackageName());
        manager.init();
        manager.restartDownload(older);
        waitFor(() -> !controller.pendingIds.containsKey(older));
        // One more second of main-looper time lets any delayed report arrive before the reports
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly two reports, in completion order: the newer download first, then the restarted
        // older one, each naming its own file.
        assertEquals(2, reported.size());
        assertTrue(reported.get(0).toString().endsWith("/second.bin"));
        assertTrue(reported.get(1).toString().endsWith("/first.txt"));
    }

    @Test
    public void listPausesResumesRestartsAndOpens() throws Exception {
        DownloadController controller = DownloadController.getInstance(app);
        DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
        // Takes one pending service start off the queue before enqueueing, so runQueued meets the
        // start that this enqueue causes.
        shadowOf(app).getNextStartedService();
        long id = enqueue(controller, base + "/slow/big.bin");
        // The row must be running and have received bytes, so the pause below hits a download in
        // progress inside the trickled part.
        waitFor(() -> list.adapter.getDownloadingList().size() == 1
                && list.adapter.getDownloadingItem(0).status == 2
                && list.adapter.getDownloadingItem(0).currentBytes > 0);
        Notification progress = notification(id);
        // While running, the notification shows progress out of 100 and stays ongoing.
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Tapping a running row pauses it; the partial file is shorter than BODY and the progress
        // notification is removed.
        tap(list, 0, 0);
        waitFor(() -> list.adapter.getDownloadingItem(0).status == 4);
        assertTrue(downloads("big.bin").length() < BODY.length);
        assertNull(notification(id));
        // Releasing the throttle before resuming lets the resumed range request finish quickly.
        released = true;
        tap(list, 0, 0);
        waitFor(() -> list.adapter.getCompletedList().size() == 1);
        // A full match shows the resume requested the right offset and appended to the partial
        // file.
        assertArrayEquals(BODY, Files.readAllBytes(downloads("big.bin").toPath()));

        long failed = enqueue(controller, base + "/later/notes.txt");
        // Waits for both the failed status and the row still being listed as downloading before
        // tapping it to restart.
        waitFor(() -> status(failed) == 16 && list.adapter.getDownloadingList().size() == 1);
        laterReady = true;
        tap(list, 0, 0);
        waitFor(() -> list.adapter.getCompletedList().size() == 2);

        // Group 1 holds the completed rows, and tapping one opens it with an ACTION_VIEW intent
        // for the saved file.
        tap(list, 1, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(downloads("notes.txt").getPath(), view.getData().getPath());
        // The type comes from the server's Content-Type without its charset.
        assertEquals("text/plain", view.getType());
        // With activity checking on, the view intent now finds no activity, and the second tap
        // must end in a dialog that is showing.
        shadowOf(app).checkActivities(true);
        tap(list, 1, 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editModeSelectsAndDeletesRowsAndFiles() throws Exception {
        File[] files = {downloads("a.txt"), downloads("b.txt")};
        for (File file : files) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{7});
            // Inserts the row through the content resolver, then sets its status and file path in
            // a second update, so the list sees two finished downloads without any network access.
            ContentValues values = new ContentValues();
            values.put(Downloads.URI, base + "/fast/" + file.getName());
            values.put(Downloads.TITLE, file.getName());
            long id = Long.parseLong(app.getContentResolver().insert(Downloads.CONTENT_URI, values).getLastPathSegment());
            values.clear();
            values.put(Downloads.STATUS, 200);
            values.put(Downloads.DATA, file.getPath());
            app.getContentResolver().update(Downloads.CONTENT_URI, values, "_id = ?", new String[]{"" + id});
        }
        DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
        // Waits until more than two rows are laid out, counting group headers, so the child row
        // looked up below exists.
        waitFor(() -> list.adapter.getCompletedList().size() == 2 && list.listView.getChildCount() > 2);
        Button removeAll = list.removeAllButton;
        Button selectAll = list.selectAllButton;
        // The first click enters edit mode, shows select-all and disables remove until something
        // is selected.
        removeAll.performClick();
        assertTrue(list.adapter.isEditMode());
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        assertFalse(removeAll.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();

        int flat = list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        // Uses the flat position as a child index on the assumption that the list is scrolled to
        // the top.
        CheckBox check = list.listView.getChildAt(flat).findViewById(R.id.download_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        assertEquals(1, list.getSelectedIds().length);
        assertTrue(removeAll.isEnabled());
        // Select-all picks both rows and relabels itself as select-none, and a second click clears
        // the selection and disables remove again.
        selectAll.performClick();
        assertEquals(2, list.getSelectedIds().length);
        assertEquals(app.getString(R.string.select_none), selectAll.getText().toString());
        selectAll.performClick();
        assertEquals(0, list.getSelectedIds().length);
        assertFalse(removeAll.isEnabled());

        selectAll.performClick();
        // Removing with everything selected deletes both rows and their files, shows the empty
        // view and hides the remove button.
        removeAll.performClick();
        waitFor(() -> list.adapter.getCompletedList().isEmpty());
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, removeAll.getVisibility());
    }

    /** A starter started twice at once saves each download in its own file. */
    @Test
    public void starterKeepsEachDownloadInItsOwnFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Object> done = new ArrayList<>();
        DownloadStarter starter = new DownloadStarter(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.add(((DownloadTarget) msg.obj).getFileName());
            }
        });
        String one = base + "/fast/one.bin";
        String two = base + "/home.zip";
        // Both starts run back to back on one starter; the handler records each finished target's
        // file name in the order the messages arrive.
        starter.start(one);
        starter.start(two);
        waitFor(() -> done.size() == 2);
        assertEquals(FileNameUtils.getSdCardFilePath(one), done.get(0));
        assertEquals(FileNameUtils.getSdCardFilePath(two), done.get(1));
        // Each file holds its own URL's body, the BODY pattern for one and the zip bytes for the
        // other, so neither download overwrote the other's file.
        assertArrayEquals(BODY, Files.readAllBytes(new File(FileNameUtils.getSdCardFilePath(one)).toPath()));
        assertArrayEquals(zip, Files.readAllBytes(new File(FileNameUtils.getSdCardFilePath(two)).toPath()));
    }

    @Test
    public void homepageCommandDownloadsAndUnzipsIntoFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File unzipped = new File(FilePaths.getFilesDirPath(app), "index.html");
        unzipped.delete();
        // A command of type 6 whose JSON names a version, a flag and a zip to download; this first
        // one points at a URL that always answers 404.
        Intent missing = new Intent(CommandReciver.actionName).putExtra("command_type", 6)
                .putExtra("command", "{\"version\":\"7\",\"flag\":0,\"down_url\":\"" + base + "/missing/home.zip\"}");
        new CommandReciver().onReceive(app, missing);
        // With no completion to wait for, the main looper runs for a fixed 1.5 s to give a wrongly
        // reported success time to show.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A failed download is not reported as done: nothing unzipped, the version not taken.
        assertFalse(unzipped.exists());
        assertFalse("7".equals(AppConfig.getHomePageVersion(app)));

        Intent command = new Intent(CommandReciver.actionName).putExtra("command_type", 6)
                .putExtra("command", "{\"version\":\"7\",\"flag\":0,\"down_url\":\"" + base + "/home.zip\"}");
        new CommandReciver().onReceive(app, command);
        try {
            // The homepage counts as installed once index.html has been unzipped into the files
            // directory with the zip's content and version 7 has been stored.
            waitFor(unzipped::exists);
            assertEquals("<html>home</html>", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
            assertEquals("7", AppConfig.getHomePageVersion(app));
        } finally {
            // Deletes the unzipped file even when an assertion fails, so a later run does not find
            // it already there.
            unzipped.delete();
        }
    }
}
