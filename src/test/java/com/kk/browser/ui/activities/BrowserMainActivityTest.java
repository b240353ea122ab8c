/*
 * Robolectric tests for the browser's main activity, covering start-up, the deferred home-page
 * download, quick settings, the top-bar menu, night and full-screen modes, the exit dialog, the
 * clipboard quick bar, the default-browser prompt, the file chooser and JavaScript interfaces.
 * Before each test a local AppServer is started and its address is written to the server_url
 * preference, and the server is stopped afterwards. Helpers launch the activity from the launcher
 * intent, optionally with a page address or saved state, and advance the main looper so delayed
 * work runs. They also open quick-settings or menu items and read back the activities, services
 * and windows Robolectric recorded instead of launching. Floating windows are read from the window
 * manager's shadow.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.kk.browser.R;
import com.kk.browser.download.provider.DownloadList;
import com.kk.browser.stub.AppServer;
import com.kk.browser.ui.components.FlullScreenButtonService;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.ClipboardService;
import com.kk.browser.utils.adblock.ActivityHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrowserMainActivityTest {
    private Application app;
    private AppServer server;
    /**
     * The controller of the latest start() is kept so tests can drive that activity's lifecycle,
     * save its state or deliver new intents to it.
     */
    private ActivityController<BrowserMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AppServer();
        // start() returns the server's address, stored before any activity exists so that the
        // activity's requests go to this local server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.start()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    private BrowserMainActivity start(Intent intent, Bundle saved) {
        controller = Robolectric.buildActivity(BrowserMainActivity.class, intent);
        // A saved bundle restores the new activity as if it were recreated from saved state.
        controller = saved == null ? controller.setup() : controller.setup(saved);
        idle(200);
        return controller.get();
    }

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private BrowserMainActivity start(String url) {
        // A null url gives the plain launcher intent, which opens the home page.
        return start(url == null ? launch() : launch().setData(Uri.parse(url)), null);
    }

    private static int vis(BrowserMainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String tabUrl(BrowserMainActivity a) {
        // The first child of the tab container is taken as the visible WebView, and its last
        // loaded address is returned.
        return shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.tab_linerlayout)).getChildAt(0)).getLastLoadedUrl();
    }

    private void quickSetting(BrowserMainActivity a, int position) {
        a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setting_grid_view);
        // The position is passed as both position and item id. The one-second idle lets the item's
        // delayed work and any animation settle before the caller checks.
        grid.performItemClick(null, position, position);
        idle(1000);
    }

    private void topMenu(BrowserMainActivity a, int item) {
        a.findViewById(R.id.layout_menu1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private String next(BrowserMainActivity a) {
        // Each call consumes one recorded start, so calls must follow the order the activity
        // started screens in.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean started(Class<?> service) {
        // Drains the started-service queue until a match. Services recorded before the match are
        // consumed as well, and a miss leaves the queue empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Robolectric's ViewSwitcher runs no animation: end the out animation as drawing frames would. */
    private static void endSwitchAnimation(BrowserMainActivity a) {
        Animation out = ((ViewSwitcher) a.findViewById(R.id.change_night_switch)).getOutAnimation();
        // With a start time of 0, asking for the frame at duration + 1 puts the animation past its
        // end, so it completes as it would after real frames.
        out.setStartTime(0);
        out.getTransformation(out.getDuration() + 1, new Transformation());
    }

    private List<View> windows() {
        // Views added through the window manager, in the order added, so the last one is the
        // newest window.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The idle afterwards runs whatever the
        // touch posted.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(0);
    }

    @Test
    public void startShowsHomePageAndLoadsAddressVoiceResultAndSavedAddress() {
        BrowserMainActivity a = start(null);
        // VISIBLE is 0 while INVISIBLE is 4 and GONE is 8, so a sum of 0 means both bars are
        // visible.
        assertEquals(View.VISIBLE, vis(a, R.id.topbar_layout_inner1) + vis(a, R.id.bottom_bar));
        // On the home page the browsing area is hidden and the home content fills the centre
        // layout, with a single tab counted.
        assertEquals(View.GONE, vis(a, R.id.center_Layout_brow));
        assertTrue(((ViewGroup) a.findViewById(R.id.center_Layout)).getChildCount() > 0);
        assertEquals("1", ((TextView) a.findViewById(R.id.textview_tab_count)).getText().toString());

        a = start("http://example.com/a");
        assertEquals("http://example.com/a", tabUrl(a));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // A fresh launch with no address but with the saved bundle reloads the page from before.
        assertEquals("http://example.com/a", tabUrl(start(launch(), saved)));
        Intent voice = launch().putStringArrayListExtra("android.speech.extras.VOICE_SEARCH_RESULT_STRINGS", new ArrayList<>(Arrays.asList("kk browser")));
        // The voice result "kk browser" turns into a search address with the space encoded as '+'.
        assertTrue(tabUrl(start(voice, null)).endsWith("kk+browser"));
    }

    @Test
    public void deferredStartupFetchesHomepagePackageAndUnzipsOfflinePage() throws Exception {
        File unzipped = new File("/data/data/com.kk.browser/files/homepage_test.txt");
        File offline = new File("/data/data/com.kk.browser/files/out_time_page/index.html");
        // Both files are deleted first so that their existence afterwards proves this start
        // created them.
        unzipped.delete();
        offline.delete();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("homepage_test.txt"));
            out.write("new home page".getBytes("UTF-8"));
        }
        // The server offers the zip with the version string that the test expects to see stored
        // afterwards.
        server.setHomepage("20991231", 0, zip.toByteArray());
        start(null);
        // Up to 200 rounds, each advancing the looper by 100 ms and sleeping 50 ms of real time,
        // let both the download threads and their main-thread posts progress until the unzipped
        // file appears.
        for (int i = 0; i < 200 && !unzipped.exists(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertEquals("new home page", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
        assertEquals("20991231", AppConfig.getHomePageVersion(app));
        assertTrue(offline.exists());
        assertTrue(BrowserSettings.getInstance().isInitTaskDone());
    }

    @Test
    public void quickSettingsItemsDoTheirJobs() {
        BrowserMainActivity a = start(null);
        // Indexed by grid position. The null slots are positions checked separately: 2 on the home
        // page only toasts, 3 toggles images, 5 toggles night mode, and 7 opens the exit dialog.
        Class<?>[] screens = {BookmarkActivity.class, HistoryActivity.class, null, null, DownloadList.class, null, SettingDetailActivity.class};
        for (int i : new int[]{0, 1, 4, 6}) {
            quickSetting(a, i);
            assertEquals(screens[i].getName(), next(a));
        }
        quickSetting(a, 2);
        assertEquals(a.getString(R.string.not_home_page_can), ShadowToast.getTextOfLatestToast());
        // Image loading is toggled, and the toast names the new state followed by the apply text.
        // Pressing the item again flips the state back, as asserted below.
        quickSetting(a, 3);
        boolean off = BrowserSettings.getInstance().isImageLoadingOff();
        assertEquals(a.getString(off ? R.string.image_disable : R.string.image_enable) + " " + a.getString(R.string.apply),
                ShadowToast.getTextOfLatestToast());
        quickSetting(a, 3);
        assertNotEquals(off, BrowserSettings.getInstance().isImageLoadingOff());
        quickSetting(a, 7);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_layout));
    }

    @Test
    public void nightModeSwitchesThemedViewsAndTabsAndBack() {
        BrowserMainActivity a = start("http://example.com/");
        View bar = a.findViewById(R.id.topbar_layout_inner1);
        Object dayBackground = bar.getBackground();
        quickSetting(a, 5);
        // The themed views are checked only after the switch's out animation has ended.
        endSwitchAnimation(a);
        assertTrue(BrowserSettings.getInstance().isNightMode());
        assertNotEquals(dayBackground, bar.getBackground());
        // The open page is sent a javascript: address to restyle it.
        assertTrue(tabUrl(a).startsWith("javascript:"));
        // A tab opened later gets the interface the night script asks.
        a.findViewById(R.id.layout_tabs).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.newtab).performClick();
        // A tab opened while night mode is on gets an mbrowser interface that reports night mode.
        assertTrue(((ActivityHolder) shadowOf(TabManager.getInstance().getActiveTab()).getJavascriptInterface("mbrowser")).isNightMode());
        quickSetting(a, 5);
        endSwitchAnimation(a);
        assertFalse(BrowserSettings.getInstance().isNightMode());
        // Turning night mode off restores the very same background object the bar had by day.
        assertEquals(dayBackground, bar.getBackground());
    }

    @Test
    public void topBarMenuAddsBookmarkSharesAndSendsShortcutOffTheHomePage() {
        BrowserMainActivity a = start(null);
        for (int item : new int[]{R.id.menu_add_bookmark, R.id.menu_share, R.id.menu_send_shortcut}) {
            // Toasts are reset before each item so the check sees the toast from that item rather
            // than an earlier one.
            ShadowToast.reset();
            topMenu(a, item);
            assertEquals(a.getString(R.string.not_home_page_can), ShadowToast.getTextOfLatestToast());
        }
        a = start("http://example.com/page");
        topMenu(a, R.id.menu_add_bookmark);
        assertEquals("http://example.com/page", shadowOf(a).getNextStartedActivity().getStringExtra("EXTRA_ID_BOOKMARK_URL"));
        topMenu(a, R.id.menu_share);
        // Sharing starts a chooser whose wrapped intent carries the page address as text.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.com/page", share.getStringExtra(Intent.EXTRA_TEXT));
        topMenu(a, R.id.menu_send_shortcut);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast carries the shortcut, whose intent opens the page address.
        Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("http://example.com/page", shortcut.getDataString());
    }

    @Test
    public void backOnHomePageAsksToExitCancelStaysOkClearsWhatIsTicked() {
        BrowserMainActivity a = start(null);
        // A cookie is set so that clearing on exit can be observed.
        CookieManager.getInstance().setCookie("http://example.com/", "k=v");
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and the activity keeps running.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.no_longer_prompt)).setChecked(true);
        dialog.findViewById(R.id.ok).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://example.com/"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickBarOpensCopiedAddressAndNotificationBarShows() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("quick_bar_tools", true)
                .putBoolean("notification_bar_tools", true).commit();
        BrowserMainActivity a = start(null);
        assertTrue(started(ClipboardService.class));
        NotificationManager bar = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(shadowOf(bar).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
        // Robolectric records service starts without running them, so the clipboard service is
        // created here to listen for the copy below.
        Robolectric.buildService(ClipboardService.class).create();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "http://example.com/copied"));
        idle(0);
        // The quick bar appears as the newest window, with the copied address as its first child's
        // text.
        ViewGroup window = (ViewGroup) windows().get(windows().size() - 1);
        TextView quickBar = (TextView) window.getChildAt(0);
        assertEquals("http://example.com/copied", quickBar.getText().toString());
        Rect r = new Rect();
        quickBar.getGlobalVisibleRect(r);
        touch(window, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // Touching the bar starts the main activity. That intent is delivered to the running
        // activity as a new intent, which loads the copied address and removes the bar's window.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("http://example.com/copied", tabUrl(a));
        assertFalse(windows().contains(window));
    }

    @Test
    public void defaultBrowserSnackbarOncePerDayOpensDefaultBrowserScreen() {
        ComponentName other = new ComponentName("org.example.otherbrowser", "org.example.otherbrowser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        // Another app is registered as the preferred handler for http, so this browser is not the
        // default and the prompt appears on start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null, other);
        BrowserMainActivity a = start(null);
        Dialog snackbar = ShadowDialog.getLatestDialog();
        snackbar.findViewById(R.id.set).performClick();
        assertEquals(SettingDefaultBrowserActivity.class.getName(), next(a));
        // After a full restart the latest dialog is still the first one, so the prompt is not
        // shown again that day.
        controller.pause().stop().restart().start().resume();
        assertEquals(snackbar, ShadowDialog.getLatestDialog());
        // Lets the snackbar's hide animation end here rather than in a later test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fullScreenHidesBarsAndBubbleOrDraggableFloatingButtonBringsMenuBack() {
        BrowserMainActivity a = start("http://example.com/");
        // On a page, quick-settings item 2 enters full screen: the top bar hides, the bubble shows
        // and the floating-button service is started.
        quickSetting(a, 2);
        assertEquals(View.GONE, vis(a, R.id.topbar_layout_inner1));
        assertEquals(View.VISIBLE, vis(a, R.id.bubble_right));
        assertTrue(started(FlullScreenButtonService.class));
        a.findViewById(R.id.bubble_right).performClick();
        assertEquals(View.VISIBLE, vis(a, R.id.topbar_layout_inner1));
        assertEquals(View.GONE, vis(a, R.id.bubble_right));

        // Pressing the item again after leaving through the bubble stops the floating-button
        // service. The next press enters full screen again.
        quickSetting(a, 2);
        assertEquals(FlullScreenButtonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        quickSetting(a, 2);
        assertEquals(View.GONE, vis(a, R.id.topbar_layout_inner1));
        // The service is created by hand so that its button window is added to the window manager.
        Robolectric.buildService(FlullScreenButtonService.class).create();
        View button = windows().get(windows().size() - 1);
        int x = ((WindowManager.LayoutParams) button.getLayoutParams()).x;
        // A sideways drag moves the button and does not open the menu.
        touch(button, MotionEvent.ACTION_DOWN, 85, 5);
        touch(button, MotionEvent.ACTION_MOVE, 5, 8);
        touch(button, MotionEvent.ACTION_UP, 5, 8);
        assertEquals(x + 80, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
        assertEquals(View.GONE, vis(a, R.id.topbar_layout_inner1));
        // A down and up at the same point is a tap, which brings the top bar back.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, vis(a, R.id.topbar_layout_inner1));
    }

    @Test
    public void cancelledFileChooserAnswersThePageWithNoFile() {
        BrowserMainActivity a = start("http://example.com/form");
        List<Object> answers = new ArrayList<>();
        // The page's callback collects every answer it receives, so both the number of answers and
        // the value can be checked.
        TabManager.getInstance().getActiveTab().getChromeClient().onShowFileChooser(null, answers::add, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        // A cancelled chooser answers the page exactly once, and that answer is null.
        assertNull(answers.get(0));
    }

    @Test
    public void belowApi17PagesGetNoInterfaces() {
        start("http://example.com/");
        WebView tab = TabManager.getInstance().getActiveTab();
        // The interface is removed first, so its absence later shows it was not added again while
        // SDK_INT read 16.
        tab.removeJavascriptInterface("mbrowser");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 16 only around the resume and the tab creation. The finally block
        // restores it so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        WebView newTab;
        try {
            controller.pause().resume();
            newTab = TabManager.getInstance().createTab();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(tab).getJavascriptInterface("mbrowser"));
        assertNull(shadowOf(newTab).getJavascriptInterface("mbrowser"));
        assertNull(shadowOf(newTab).getJavascriptInterface("jsToJava"));
        // Once resumed at the real SDK level, the tab created under 16 gets the mbrowser
        // interface.
        controller.pause().resume();
        assertNotNull(shadowOf(newTab).getJavascriptInterface("mbrowser"));
    }
}
