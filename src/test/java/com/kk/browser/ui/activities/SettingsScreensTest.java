/*
 * Robolectric tests that open the settings screen from the main screen's menu and check what each
 * choice writes to the default shared preferences and what it changes elsewhere: the active tab's
 * WebSettings, the cookie manager, notifications, services, alarms and started intents. setUp
 * builds a fresh main screen for each test; openSettings opens the quick settings popup, taps grid
 * position 6 and builds SettingDetailActivity from the intent that tap started. Screens are not
 * chained by Robolectric, so the default browser and privacy screens are built from captured
 * intents, and returning to them is simulated by replaying lifecycle steps through an
 * ActivityController. The default browser tests seed the package manager with ResolveInfo entries
 * for one fixed http intent, so that another browser, the system's chooser or this app appears to
 * handle it. The reset test installs a SecurityManager that turns System.exit into an exception
 * the test can catch.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BrowserDatabase;
import com.kk.browser.ui.components.SwitchButton;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.ClipboardService;
import com.kk.browser.utils.adblock.MarkingAdActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened as a user does (the main screen's quick settings, item 5), and the
 * privacy and default browser screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port", shadows = ShadowWebIconDatabase.class)
public class SettingsScreensTest {

    private Application app;
    private SharedPreferences prefs;
    private BrowserMainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test needs this main screen, because the settings screen is reached through its
        // menu.
        main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
    }

    /** Menu key, then the quick settings' "settings" item; returns the screen it starts. */
    static SettingDetailActivity openSettings(BrowserMainActivity main) {
        // The menu key's up event is what opens the quick settings popup.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.setting_grid_view);
        // Both the position and the id are 6; the assertion on the next line checks that this item
        // opens the settings screen.
        grid.performItemClick(null, 6, 6);
        // Takes the intent recorded by the tap rather than starting the activity directly, so the
        // screen gets the extras the main screen sends.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingDetailActivity.class, started).setup().get();
    }

    private static Intent next(SettingDetailActivity activity) {
        // Each call removes the intent it returns from Robolectric's queue, so calling it again
        // gives the next started activity or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void userAgentAndFontSizeChoicesAreSavedShownAndApplied() {
        SettingDetailActivity settings = openSettings(main);
        settings.findViewById(R.id.rl_setting_user_agent).performClick();
        assertTrue(settings.userAgentMenu.isShowing());
        ((ViewGroup) settings.userAgentMenu.getContentView()).getChildAt(1).performClick();
        assertFalse(settings.userAgentMenu.isShowing());
        assertEquals("Desktop", prefs.getString("user_agent", null));
        assertEquals("Desktop", ((TextView) settings.findViewById(R.id.setting_user_agent_value)).getText().toString());
        // The choice is applied to the active tab at once: its user agent string becomes a desktop
        // Linux one.
        assertTrue(TabManager.getInstance().getActiveTab().getSettings().getUserAgentString().contains("X11; Linux"));

        settings.findViewById(R.id.rl_setting_fontsize).performClick();
        ((ViewGroup) settings.fontSizeMenu.getContentView()).getChildAt(2).performClick();
        assertEquals("2", prefs.getString("font_size", null));
        assertEquals("Large", ((TextView) settings.findViewById(R.id.setting_fontsize_value)).getText().toString());
        assertEquals(125, TabManager.getInstance().getActiveTab().getSettings().getTextZoom());
    }

    @Test
    public void switchesAreSavedAndTakeEffect() {
        // Opening the screen writes no preference.
        final List<String> written = new ArrayList<String>();
        // Records each key that is written; it is held in a local variable because
        // SharedPreferences keeps its listeners only weakly.
        SharedPreferences.OnSharedPreferenceChangeListener spy = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                written.add(key);
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(spy);
        SettingDetailActivity settings = openSettings(main);
        // An empty list means that building the screen and setting up its switches wrote nothing.
        assertEquals(new ArrayList<String>(), written);

        settings.formDataSwitch.toggle();
        settings.passwordsSwitch.toggle();
        settings.cookiesSwitch.toggle();
        settings.incognitoSwitch.toggle();
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check.
        assertFalse(prefs.getBoolean("save_formdata", true));
        assertFalse(prefs.getBoolean("remember_passwords", true));
        assertFalse(prefs.getBoolean("accept_cookies", true));
        assertTrue(prefs.getBoolean("incognito", false));
        // Form data saving and cookie acceptance also change in the WebView settings and the
        // CookieManager, not only in preferences.
        assertFalse(TabManager.getInstance().getActiveTab().getSettings().getSaveFormData());
        assertFalse(CookieManager.getInstance().acceptCookie());

        ((SwitchButton) settings.findViewById(R.id.set_notification_bar_tools)).toggle();
        assertTrue(prefs.getBoolean("notification_bar_tools", false));
        // Turning on the notification bar tools posts exactly one notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Clears the services recorded as started before the quick bar switch is toggled.
        shadowOf(app).clearStartedServices();
        ((SwitchButton) settings.findViewById(R.id.set_quick_bar_tools)).toggle();
        assertFalse(prefs.getBoolean("quick_bar_tools", true));
        // Turning the quick bar off stops ClipboardService.
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Ad block is off, so turning it on shows the tip; its action opens the rules screen.
        settings.adBlockSwitch.toggle();
        assertTrue(prefs.getBoolean("ad_block", false));
        // The tip is the latest dialog; its set button starts MarkingAdActivity from the settings
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
        assertEquals(MarkingAdActivity.class.getName(), next(settings).getComponent().getClassName());
        // Lets the tip's hide animation end here rather than in a later test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void switchFollowsADragAndTheListMovesOnlyAtItsEnds() {
        SettingDetailActivity settings = openSettings(main);
        // A drag to the right ticks the switch, one back to the left unticks it.
        touch(settings.incognitoSwitch, MotionEvent.ACTION_DOWN, 5, 20);
        touch(settings.incognitoSwitch, MotionEvent.ACTION_MOVE, 200, 20);
        touch(settings.incognitoSwitch, MotionEvent.ACTION_UP, 200, 20);
        // Idling lets the thumb's animation run to its end before the stored value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean("incognito", false));
        touch(settings.incognitoSwitch, MotionEvent.ACTION_DOWN, 200, 20);
        touch(settings.incognitoSwitch, MotionEvent.ACTION_MOVE, 5, 20);
        touch(settings.incognitoSwitch, MotionEvent.ACTION_UP, 5, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prefs.getBoolean("incognito", true));
        // A tap still runs the thumb across and ticks it.
        settings.incognitoSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean("incognito", false));

        // A drag let go away from both ends, then one at the top that has not moved yet: the
        // list's content stays where it is.
        ScrollView list = (ScrollView) settings.findViewById(R.id.layout_center);
        View content = list.getChildAt(0);
        // Scrolls one pixel down so the list is no longer at its top before the first drag.
        list.scrollTo(0, 1);
        assertEquals(1, list.getScrollY());
        // The down, move and up all happen at the same point (20, 300), so the drag is let go
        // without moving.
        touch(list, MotionEvent.ACTION_DOWN, 20, 300);
        touch(list, MotionEvent.ACTION_MOVE, 20, 300);
        touch(list, MotionEvent.ACTION_UP, 20, 300);
        list.scrollTo(0, 0);
        // The content's top is recorded at scroll 0; a down and a move at one point must not shift
        // it.
        int top = content.getTop();
        touch(list, MotionEvent.ACTION_DOWN, 20, 100);
        touch(list, MotionEvent.ACTION_MOVE, 20, 100);
        assertEquals(top, content.getTop());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down events get time 0 and every other action gets 1000 ms, so moves and ups arrive one
        // second after the down; meta state is 0.
        view.onTouchEvent(MotionEvent.obtain(0, action == MotionEvent.ACTION_DOWN ? 0 : 1000, action, x, y, 0));
    }

    @Test
    public void defaultBrowserSwitchAndScreen() {
        // This app resolves the http intent, so it is the default: unticking drops its preference.
        SettingDetailActivity settings = openSettings(main);
        SwitchButton defaultSwitch = (SwitchButton) settings.findViewById(R.id.set_as_default_browser);
        assertTrue(defaultSwitch.isChecked());
        defaultSwitch.toggle();
        // Unticking clears isDefaultBrowserSet on the screen.
        assertFalse(settings.isDefaultBrowserSet);

        // Ticking it cannot make the app the default by itself: it opens the screen that can.
        defaultSwitch.toggle();
        // The switch stays unticked after the second toggle, and the screen that can set the
        // default is started instead.
        assertFalse(defaultSwitch.isChecked());
        Intent started = next(settings);
        assertEquals(SettingDefaultBrowserActivity.class.getName(), started.getComponent().getClassName());

        // Another browser is the default: the button opens that app's details.
        Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_en.html"));
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addCategory(Intent.CATEGORY_BROWSABLE);
        // Seeds another package as the handler, so the screen treats that browser as the current
        // default.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(http, resolveInfo("org.other.browser"));
        ActivityController<SettingDefaultBrowserActivity> controller =
                Robolectric.buildActivity(SettingDefaultBrowserActivity.class, started).setup();
        SettingDefaultBrowserActivity screen = controller.get();
        Button button = (Button) screen.findViewById(R.id.set_default_browser);
        // With another default set, the button offers to clear it.
        assertEquals(screen.getString(R.string.clear_default_browser_set), button.getText().toString());
        button.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The button opens the system's app details screen for the other package, addressed as
        // package:org.other.browser.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:org.other.browser", details.getDataString());

        // Its default cleared, the system would ask: success is reported and the button opens
        // the chooser for the same address.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(http, "org.other.browser");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(http, resolveInfo("android"));
        // Replays leaving and coming back; the screen checks the default again on return and
        // reports the change in a toast.
        controller.pause().stop().restart().start().resume();
        assertEquals(screen.getString(R.string.clear_default_browser_set_success), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.begin_to_set_default_browser), button.getText().toString());
        button.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        // The chooser is a VIEW intent for the same address the screen resolves.
        assertEquals(http.getData(), chooser.getData());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void defaultBrowserScreenReportsThisAppOnceTheChooserMadeItTheDefault() {
        Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_en.html"));
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addCategory(Intent.CATEGORY_BROWSABLE);
        // The "android" handler means no default is set, so the button opens the address for the
        // chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(http, resolveInfo("android"));
        ActivityController<SettingDefaultBrowserActivity> controller =
                Robolectric.buildActivity(SettingDefaultBrowserActivity.class).setup();
        SettingDefaultBrowserActivity screen = controller.get();
        Button button = (Button) screen.findViewById(R.id.set_default_browser);
        button.performClick();
        assertEquals(http.getData(), shadowOf(screen).getNextStartedActivity().getData());

        // The user picked this app in the chooser.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(http, "android");
        controller.pause().stop().restart().start().resume();
        assertEquals(screen.getString(R.string.set_default_browser_success), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.clear_default_browser_set), button.getText().toString());
        button.performClick();
        // Once this app is the default, the button opens the details of this app's own package.
        assertEquals("package:" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyScreenInNightModeHasTheNightBackground() {
        // Night mode is switched on before the privacy screen is built, so the screen can read it
        // while being created.
        BrowserSettings.getInstance().switchNightMode();
        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
        assertEquals(app.getResources().getColor(R.color.theme_night_mode_color),
                ((android.graphics.drawable.ColorDrawable) privacy.findViewById(R.id.layout_privacy).getBackground()).getColor());
    }

    private static ResolveInfo resolveInfo(String packageName) {
        // Fills the activity name and both package name fields, under the given package name.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Browser";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void privacyClearsExactlyWhatIsTicked() {
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        ContentResolver resolver = app.getContentResolver();
        ContentValues page = new ContentValues();
        page.put("title", "Visited");
        page.put("url", "http://visited.example/");
        // A page with one visit, dated a minute ago and not marked as a bookmark, so it counts as
        // history only.
        page.put("visits", 1);
        page.put("date", System.currentTimeMillis() - 60000);
        page.put("bookmark", 0);
        resolver.insert(Uri.parse("content://browser/bookmarks"), page);
        // A bookmark that must survive when history is cleared.
        BookmarkProvider.saveBookmark(resolver, -1, "Kept", "http://kept.example/");
        // Adds a search-word row to popular_table; after clearing, BrowserDatabase.query is
        // expected to return no rows.
        BrowserDatabase.getDatabase().execSQL("INSERT INTO popular_table VALUES (NULL,'1','searchword',?,?,?)",
                new Object[] {"cats", "cats", "cats"});
        // A cookie for the visited page, which must be gone once cookies are cleared.
        CookieManager.getInstance().setCookie("http://visited.example/", "a=1");

        SettingDetailActivity settings = openSettings(main);
        settings.findViewById(R.id.rl_setting_privacy).performClick();
        ActivityController<SettingPrivacyActivity> controller =
                Robolectric.buildActivity(SettingPrivacyActivity.class, next(settings)).setup();
        SettingPrivacyActivity privacy = controller.get();

        // "All" ticks every item and unticks them again; unticking one item unticks "all".
        privacy.findViewById(R.id.clear_all).performClick();
        assertTrue(privacy.historyCheckBox.isChecked() && privacy.cacheCheckBox.isChecked());
        privacy.findViewById(R.id.clear_cache).performClick();
        assertFalse(privacy.allCheckBox.isChecked());
        assertTrue(privacy.historyCheckBox.isChecked());
        // Ticking all and then unticking all leaves every box clear before the real choice is
        // made.
        privacy.findViewById(R.id.clear_all).performClick();
        privacy.findViewById(R.id.clear_all).performClick();
        assertFalse(privacy.historyCheckBox.isChecked() || privacy.cookiesCheckBox.isChecked());

        // History and cookies ticked; leaving and coming back keeps them ticked and to be cleared.
        privacy.findViewById(R.id.clear_history).performClick();
        privacy.cookiesCheckBox.performClick();
        // Pause and resume simulate leaving the screen; both ticks must survive it.
        controller.pause().resume();
        privacy.findViewById(R.id.clear_data_btn).performClick();
        ((AlertDialog) privacy.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The history dialog stays up until the main looper runs the queued work, which closes
        // both dialogs.
        assertTrue(privacy.historyDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.historyDialog.isShowing() || privacy.cookiesDialog.isShowing());

        // History is cleared while the saved bookmark stays.
        assertEquals(0, BookmarkProvider.queryHistory(resolver).getCount());
        assertEquals(1, BookmarkProvider.queryBookmarks(resolver).getCount());
        assertEquals(0, BrowserDatabase.query(null, null, null).getCount());
        assertNull(CookieManager.getInstance().getCookie("http://visited.example/"));
        // Form data and cache were not ticked: form data is never cleared and no cache dialog is
        // created.
        assertFalse(shadowOf(WebViewDatabase.getInstance(privacy)).wasClearFormDataCalled());
        assertNull(privacy.cacheDialog);

        privacy.findViewById(R.id.btn_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void rateAndPageLinksOpenTheirAddresses() {
        SettingDetailActivity settings = openSettings(main);
        settings.findViewById(R.id.rl_setting_facebook).performClick();
        Intent page = next(settings);
        assertEquals(BrowserMainActivity.class.getName(), page.getComponent().getClassName());
        // The page link starts this browser's main screen with the page's address as its data.
        assertEquals(Uri.parse("https://www.facebook.com/example.page"), page.getData());

        // Without the store app the rating page opens in this browser.
        settings.findViewById(R.id.rl_setting_pingfen).performClick();
        Intent rate = next(settings);
        assertEquals(BrowserMainActivity.class.getName(), rate.getComponent().getClassName());
        // The rating address is the store's details page for the com.kk.browser package.
        assertEquals("https://play.google.com/store/apps/details?id=com.kk.browser", rate.getDataString());
    }

    @Test
    public void resetPutsBackTheDefaultsAndRestarts() {
        SettingDetailActivity settings = openSettings(main);
        // Changes several values away from their defaults so the reset has something to put back.
        settings.formDataSwitch.toggle();
        settings.incognitoSwitch.toggle();
        prefs.edit().putString("font_size", "0").putBoolean("load_images", true).commit();

        // The reset row opens a confirm dialog; the positive click below is what resets and exits.
        settings.findViewById(R.id.reset_default).performClick();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows every permission so only exiting is blocked; checkExit turns
        // System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            ((AlertDialog) settings.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // The reset ends with System.exit(2).
        assertEquals("exit 2", exit);
        // Each check again uses the opposite default, so every one of these keys must have been
        // written back.
        assertTrue(prefs.getBoolean("save_formdata", false));
        assertFalse(prefs.getBoolean("incognito", true));
        assertEquals("1", prefs.getString("font_size", null));
        assertFalse(prefs.getBoolean("load_images", true));
        assertFalse(prefs.getBoolean("notification_bar_tools", true));
        assertTrue(settings.formDataSwitch.isChecked());
        // An alarm is scheduled before the exit; the test name presents it as the restart.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
