/*
 * Hosts the browser UI: onCreate finds every bar and button view, then wires a LauncherController,
 * a TabManager and a NavigationBar around them, and gives the tab manager the bar once all views
 * are bound. Tab, menu, progress and loading callbacks come back through onAction, onTabClosed,
 * setLoadingState and onPageFinished. Each of these refreshes currentWebView from
 * tabManager.getActiveTab before using it. Shared state includes the static instance (set in
 * onCreate, cleared in onDestroy) and bottomMarginApplied. The bottomMarginApplied flag ties
 * setContentMargins, toggleHomepage and updateFullscreen together. Heavier startup work is delayed
 * through the handler so the first screen appears before it runs.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.kk.browser.R;
import com.kk.browser.download.provider.DownloadList;
import com.kk.browser.listener.ChangeListener;
import com.kk.browser.listener.ListenerRegistry;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;
import com.kk.browser.providers.ProviderSetup;
import com.kk.browser.ui.components.CustomWebViewTab;
import com.kk.browser.ui.components.FlullScreenButtonService;
import com.kk.browser.ui.components.NavigationBar;
import com.kk.browser.ui.components.PageProgressView;
import com.kk.browser.ui.components.TabListener;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.ui.launcher.LauncherController;
import com.kk.browser.ui.observablescrollview.ObservableScrollView;
import com.kk.browser.ui.snackbar.Snackbar;
import com.kk.browser.ui.snackbar.SnackbarType;
import com.kk.browser.ui.theme.SwitcherThemeHelper;
import com.kk.browser.ui.theme.ThemeListener;
import com.kk.browser.ui.theme.ViewThemeHelper;
import com.kk.browser.ui.widget.SearchWidgetProvider;
import com.kk.browser.ui.widget.SystemBarTinter;
import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BookmarkHistoryLauncher;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.ClipboardService;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.DialogUtils;
import com.kk.browser.utils.HttpRequestTask;
import com.kk.browser.utils.LooperHost;
import com.kk.browser.utils.UpdateIgnoreChecker;
import com.kk.browser.utils.ZipUtils;
import com.kk.browser.utils.adblock.ActivityHolder;
import com.kk.browser.utils.adblock.AdBlockManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Main browser activity with tab management and navigation controls.
 *
 * This activity serves as the primary host for the web browsing experience,
 * managing multiple WebView tabs and coordinating with the navigation bar,
 * launcher controller, and various auxiliary activities.
 */
public class BrowserMainActivity extends Activity implements ChangeListener, ThemeListener, UrlTitleCallback, TabListener {

	// Singleton instance
    public static BrowserMainActivity instance = null;

    /**
     * Returns the activity stored by onCreate. The result is null before the first onCreate and
     * after onDestroy, so helpers that call it outside that window get null.
     */
    public static BrowserMainActivity getInstance() {
        return instance;
    }

    // Navigation and tab management
    private CustomWebViewTab currentWebView = null;
	private NavigationBar topBarController = null;
	private TabManager tabManager = null;
    private LauncherController launcherController = null;

    // Layout containers - top bar
    private LinearLayout topbarInner0;
    private LinearLayout layoutSearch0;
    private LinearLayout layoutMenu0;
    private LinearLayout layoutTextInput0;
    private LinearLayout bottomSetDefaultContainer;

    // Layout containers - second top bar
    private LinearLayout topbarInner1;
    private LinearLayout layoutSearch1;
    private LinearLayout layoutMenu1;
    private LinearLayout layoutTextInput1;
    private LinearLayout layoutTabs;
    private LinearLayout layoutSetting;

    // Layout containers - third bar
    private LinearLayout topbarInner2;
    private LinearLayout layoutSearch2;
    private LinearLayout layoutMenu2;
    private LinearLayout layoutTextInput2;
    private LinearLayout layoutTabs2;
    private LinearLayout layoutSetting2;

    // Layout containers - other
    private LinearLayout titleSearchBar0;
    private LinearLayout titleSearchBar1;
    private LinearLayout titleSearchBar2;
    private LinearLayout tabLinearLayout;
	private LinearLayout tabLinearLayoutOverlay;
    private LinearLayout bottomBar;
    LinearLayout bottomSetDefault;
    private LinearLayout centerLayout;
    private FrameLayout centerLayoutBrow;
    private FrameLayout dragLayer;
    private LinearLayout centerLayoutBrowPool = null;

    // Navigation buttons - first bar
    private LinearLayout layoutPrevious;
    private LinearLayout layoutForward;
    private LinearLayout layoutHome;
    private ImageView btnPrevious;
    private ImageView btnForward;

    // Navigation buttons - second bar
    private LinearLayout layoutPrevious2;
    private LinearLayout layoutForward2;
    private LinearLayout layoutHome2;
    private ImageView btnPrevious2;
    private ImageView btnForward2;

    // Progress bar
    private PageProgressView progressBar;
    private PageProgressView progressBarFake;

    // Text views
    private TextView urlTextInput0;
    private TextView urlTextInput1;
    private TextView urlTextInput2;
    private TextView tabCountText;
    private TextView tabCountText2;

    // Refresh buttons
    private ImageView refreshButton1;
    private ImageView refreshButton2;

    private ImageView bubbleRight;

    // Ad block sniffer
	public boolean adBlockReady;

    // Action buttons
    private ImageView settingButton;
    private ImageView windowsButton;
    private ImageView homeButton;
    private ViewSwitcher nightSwitcher;
    private Button bottomSetDefaultButton;
    private Button bottomSetDefaultButton2;

    // Update alert badges
    private ImageView updateAlert;
    private ImageView updateAlert2;
    private View topMarginView;
    private View bottomSeparatorLine;

    // State
    Dialog updateDialog = null;
    private boolean defaultBrowserChecked = false;
    /**
     * True after setContentMargins(true) dropped the top margin and false after
     * setContentMargins(false); toggleHomepage and updateFullscreen read it to decide whether
     * margins must be set again.
     */
    private boolean bottomMarginApplied = false;
    private boolean pendingFullScreen = false;
    private int lastTabIndex = -1;
    /**
     * Set only through setSavedUrl and returned unchanged by getSavedUrl.
     */
    private String savedUrl;

    // Handler and shared preferences
	private Handler handler = new BrowserMainHandler(this);

    /**
     * Registered on the default preferences by setStatusBarColor and unregistered in onDestroy;
     * each setStatusBarColor call replaces this field with a new listener.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;

    // Started on a background thread during deferred startup
    Runnable cacheClearRunnable = new BrowserMainInitTask(this);

    // Click listener for update
    View.OnClickListener updateClickListener = new BrowserMainUpdateClickListener(this);

    private View.OnClickListener updateDismissClickListener = new BrowserMainDismissClickListener(this);

    private boolean pendingExit = false;

    // Flexible space and scroll view
    private View flexibleSpace;
    private View title;
    private ObservableScrollView scrollView;

    /**
     * Tints the status bar with the given color and registers the preference listener.
     */
    private void setStatusBarColor(final int colorResId) {
        // Color the parent of the window title
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the parent of the framework title view takes the color as its
            // background; if the window has no such title view or its parent is not a View, this
            // step colors nothing.
            View titleFrame = getWindow().findViewById(android.R.id.title);
            if (titleFrame != null) {
                ViewParent parent = titleFrame.getParent();
                if (parent != null && (parent instanceof View)) {
                    ((View) parent).setBackgroundColor(getResources().getColor(colorResId));
                }
            }
        }

        // Make the status bar translucent
        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_TRANSLUCENT_STATUS lets the layout draw under the status bar, so the color set
            // by the tinter below can show there.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }

        // Tint the system bar
        SystemBarTinter tinter = new SystemBarTinter(this);
        tinter.init();
        tinter.setTintColor(colorResId);

        // Register preference change listener
        prefChangeListener = new PreferenceChangeListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    /**
     * Creates a home screen shortcut for the browser.
     */
    public static void createShortcut(Context context) {
        // If the label lookup throws, appName stays null and is passed on unchanged to the
        // existence check and the shortcut name.
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            // Label lookup failures are ignored
        }
        // The broadcast is skipped when the launcher already lists a favorite with this title;
        // shortcutExists returns false on any lookup failure, so the shortcut is then requested.
        if (!shortcutExists(context, appName)) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // getLaunchIntentForPackage builds the intent for this app's launcher entry, which is
            // what the shortcut will start.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", appName);
            // duplicate=false asks the launcher not to add a second icon with the same name, a
            // guard besides shortcutExists.
            shortcutIntent.putExtra("duplicate", false);
            // The icon is sent as a resource reference in this package, so the launcher loads the
            // drawable itself.
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            context.sendBroadcast(shortcutIntent);
        }
    }

    /**
     * Updates the fullscreen state based on orientation change.
     */
    private void updateFullscreenForConfig(Configuration config) {
        // Only pages whose URL starts with one game-host prefix and contains both
        // "play.html?source=" and "&v=1" are affected. Empty or null URLs and all other pages keep
        // their fullscreen state on rotation. currentWebView must be non-null here.
        String currentUrl = currentWebView.getUrl();
        if (!"".equals(currentUrl) && currentUrl != null) {
            BrowserSettings settings = BrowserSettings.getInstance();
            if (currentUrl.startsWith("http://app.ht5game.com/game/") &&
                    currentUrl.contains("play.html?source=") &&
                    currentUrl.contains("&v=1")) {
                // Landscape always turns fullscreen on. In portrait the kept-fullscreen setting
                // decides: with kept=false, rotating back to portrait turns fullscreen off.
                if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
                    setFullScreen(true);
                } else {
                    if (settings.isFullScreenKept()) {
                        setFullScreen(true);
                    } else {
                        setFullScreen(false);
                    }
                }
            }
        }
    }

    /**
     * Deferred startup work: homepage request, offline page, widget, providers,
     * update prompt and background services.
     */
    static void runDeferredInit(BrowserMainActivity activity) {
        // Requests the homepage data from the configured server, with the channel id appended as
        // the channel_id query value; HomepageRequestCallback handles the reply.
        HomepageRequestCallback callback = new HomepageRequestCallback(activity);
        new HttpRequestTask(callback)
                .request(com.kk.browser.utils.ServerConfig.getServerUrl() + "/request_hp.php?channel_id="
                + AppUtils.getChannelId(BrowserMainActivity.instance));
        // Extracts the bundled offline page archive into the app's files directory on each run. A
        // failed read or unzip is printed and ignored, so the remaining startup steps still run.
        try {
            ZipUtils.unzip(activity.getAssets().open("out_time_page.zip"),
                    "/data/data/com.kk.browser/files/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (BrowserSettings.getInstance().isNotificationBarEnabled()) {
            SearchWidgetProvider.update(activity);
        }
        // Opens the favicon database in the private "icons" directory; onPageFinished retains
        // icons in it and onDestroy closes it.
        WebIconDatabase.getInstance().open(activity.getDir("icons", Context.MODE_PRIVATE).getPath());
        BookmarkStore.init(activity.getApplicationContext());
        ProviderSetup.init(activity);
        // Registers the activity for change callbacks such as addEntry; onDestroy removes it
        // again.
        ListenerRegistry.getInstance().addListener(activity);
        // The update prompt appears only when an update is flagged and the user has not chosen to
        // ignore it; the dialog is kept in updateDialog.
        if (!new UpdateIgnoreChecker(BrowserMainActivity.instance).isIgnored() && BrowserSettings.getInstance().isUpdateAvailable()) {
            activity.updateDialog = DialogUtils.showConfirmDialog(activity, R.string.update_vern_prompt, activity.updateClickListener,
                    false);
        }
        // The init runnable is started on a separate thread only while the settings report the
        // init task as not done.
        if (!BrowserSettings.getInstance().isInitTaskDone()) {
            new Thread(activity.cacheClearRunnable).start();
        }
        // The clipboard service starts only when the quick bar setting is on.
        if (BrowserSettings.getInstance().isQuickBarEnabled()) {
            activity.startService(new Intent(activity, ClipboardService.class));
        }
    }

    /**
     * Sets fullscreen state.
     */
    private void setFullScreen(Boolean fullscreen) {
        // On the home page nothing changes and only a toast is shown. Callers such as onAction
        // case 2 still store the fullscreen preference afterwards.
        if (tabManager.isHomePage()) {
            Toast.makeText(this, getString(R.string.not_home_page_can), Toast.LENGTH_SHORT).show();
        } else {
            BrowserSettings settings = BrowserSettings.getInstance();
            // After storing the mode, the service start or stop and the stat event follow
            // isFullScreen as the settings report it, not the argument directly.
            settings.setFullScreenMode(fullscreen);
            topBarController.onFullscreenChanged();
            // The floating fullscreen button service runs only while fullscreen is on; the same
            // intent is used to start and to stop it.
            Intent buttonIntent = new Intent(this, FlullScreenButtonService.class);
            if (settings.isFullScreen()) {
                startService(buttonIntent);
            } else {
                stopService(buttonIntent);
            }
            if (settings.isFullScreen()) {
                trackEvent("full_screen_yes");
            }
        }
    }

    /**
     * Checks if a shortcut already exists.
     */
    private static boolean shortcutExists(Context context, String title) {
        // Below API 8 the old launcher's favorites provider is queried, from 8 on the launcher2
        // provider. If the provider is absent, the query returns null or throws, and both cases
        // count as no shortcut.
        String favoritesUri =
                Build.VERSION.SDK_INT < 8 ?
                        "content://com.android.launcher.settings/favorites?notify=true" :
                        "content://com.android.launcher2.settings/favorites?notify=true";
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri contentUri = Uri.parse(favoritesUri);
            String selection = "title=?";
            String[] selectionArgs = new String[]{title};
            Cursor cursor = resolver.query(contentUri, null, selection, selectionArgs, null);
            // moveToFirst succeeds only when at least one row has this title. The cursor is closed
            // on both the found and not-found paths.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Selects a tab by index.
     */
    private void selectTab(int index) {
        // The index is zero-based; callers pass an action code minus 3, so code 3 selects the
        // first tab.
        currentWebView = tabManager.switchTab(index);
        topBarController.setAllButtonsEnabled(true);
        if (currentWebView != null) {
            // A tab with a null URL or a URL starting with "file" is treated as the home page. The
            // home page is shown and the margins go back to the windowed layout; other tabs only
            // refresh the fullscreen state.
            if (currentWebView.getUrl() == null || currentWebView.getUrl().startsWith("file")) {
                tabManager.showHomePage(false);
                setContentMargins(false);
            } else {
                topBarController.onFullscreenChanged();
            }
            topBarController.updateNavigation();
        }
    }

    /**
     * Controls progress bar visibility.
     */
    private void setProgressVisible(boolean visible) {
        // Both the real and the fake progress bar always change together. GONE removes them from
        // layout rather than just hiding them.
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            progressBarFake.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressBarFake.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the bookmarks database chosen in the preferences.
     */
    static void applyBookmarksDatabasePreference(BrowserMainActivity activity) {
        // The default is STOCK. Values other than STOCK and INTERNAL leave the current store type
        // unchanged.
        String database = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("PREFERENCE_BOOKMARKS_DATABASE", "STOCK");
        if (database.equals("STOCK")) {
            BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
        } else if (database.equals("INTERNAL")) {
            BookmarkStore.setStoreType(BookmarkStoreType.INTERNAL);
        }
    }

    /**
     * Controls update alert visibility.
     */
    private void setUpdateAlertVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the badges' space, so the bars do not shift when the
        // alert toggles.
        if (visible) {
            updateAlert.setVisibility(View.VISIBLE);
            updateAlert2.setVisibility(View.VISIBLE);
        } else {
            updateAlert.setVisibility(View.INVISIBLE);
            updateAlert2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tracks an event to BrowserStatUtil.
     */
    private void trackEvent(String eventName) {
        // This fixed URL is sent when no tab exists; with a tab, its URL is sent, even if that URL
        // is null.
        String url = "http://www.null.com";
        if (currentWebView != null) {
            url = currentWebView.getUrl();
        }
        try {
            // Only these four event names are forwarded and any other name is ignored. Stat
            // failures are printed and swallowed, so a tracking error does not break the calling
            // UI action.
            if ("image_yes".equals(eventName)) {
				BrowserStatUtil.onEvent(this, "image_yes", url);
            } else if ("image_no".equals(eventName)) {
				BrowserStatUtil.onEvent(this, "image_no", url);
            } else if ("share".equals(eventName)) {
				BrowserStatUtil.onEvent(this, "share", url);
            } else if ("full_screen_yes".equals(eventName)) {
				BrowserStatUtil.onEvent(this, "full_screen_yes", url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void placeholder() {
	}

    /**
     * Opens a new home page tab.
     */
    private void openHomeTab() {
        // Creates a tab, shows the home page in it, restores the windowed margins and refreshes
        // the navigation buttons. onAction and onActivityResult use it for new-tab requests.
        currentWebView = tabManager.createTab();
        tabManager.showHomePage(false);
        setContentMargins(false);
        topBarController.updateNavigation();
    }

    /**
     * Creates a new tab and shows it.
     */
    private void showCurrentTab() {
        // Creates a tab without showing the home page; onCreate and onNewIntent call it before
        // loading a URL into the new tab.
        currentWebView = tabManager.createTab();
        topBarController.updateNavigation();
    }

    /**
     * Handles back/exit navigation.
     */
    private void handleBackOrExit() {
        // If the active tab has a URL, enterWebMode is called instead of exiting. Only a tab whose
        // URL is null leads to the exit dialog.
        if (tabManager.getActiveTab().getUrl() != null) {
            tabManager.enterWebMode();
        } else {
            showExitDialog();
        }
    }

    /**
     * Shows the exit confirmation dialog or exits if skip is enabled.
     */
    private void showExitDialog() {
        // With the skip setting on, the activity finishes at once, with no dialog and no cache
        // option.
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings.skipExitDialog()) {
            finish();
        } else {
            View dialogView = View.inflate(this, R.layout.dialog_exit, null);
            Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(dialogView);
            DialogUtils.applyDialogStyle(dialog);
            CheckBox clearCacheCheck = (CheckBox) dialogView.findViewById(R.id.clear_cache_check);
            CheckBox noPromptCheck = (CheckBox) dialogView.findViewById(R.id.no_longer_prompt);
            Button okButton = (Button) dialogView.findViewById(R.id.ok);
            Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
            // The OK listener gets both check boxes and the dialog, so it can read their state at
            // click time rather than now.
            okButton.setOnClickListener(new ClearDataConfirmListener(this, clearCacheCheck, noPromptCheck, dialog));
            cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
            // The night colors are applied by hand, because this dialog layout is not one of the
            // views registered with the theme helper.
            if (BrowserSettings.getInstance().isNightMode()) {
                RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.dialog_exit_layout);
                layout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
                okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
                cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
                noPromptCheck.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
                clearCacheCheck.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
                okButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
                cancelButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            }
            dialog.show();
        }
    }

    /**
     * Handles menu actions, tab navigation and page progress updates (category 3).
     */
    @Override
    public final void onAction(int category, int action) {
        // Category 99 carries menu actions 0 to 8. After any of them, including unknown action
        // numbers, all tabs are resumed at the end.
        if (category == 99) {
            switch (action) {
                case 0:
                    topBarController.onFullscreenChanged();
                    BookmarkHistoryLauncher.launch(BrowserMainActivity.getInstance(), 0);
                    break;
                case 1:
                    topBarController.onFullscreenChanged();
                    BookmarkHistoryLauncher.launch(BrowserMainActivity.getInstance(), 1);
                    break;
                // Toggles against the current mode and also stores the new choice as the lasting
                // preference, so onResume and updateFullscreenForConfig see it later.
                case 2: {
                    BrowserSettings settings = BrowserSettings.getInstance();
                    if (settings.isFullScreen()) {
                        setFullScreen(false);
                        settings.setFullScreenPreference(false);
                    } else {
                        setFullScreen(true);
                        settings.setFullScreenPreference(true);
                    }
                    break;
                }
                // The image setting is refreshed and the tabs resumed before toggling. A true
                // return from toggleImageLoading is reported as images disabled. Otherwise the
                // active tab reloads so the page fetches its images.
                case 3: {
                    BrowserSettings settings = BrowserSettings.getInstance();
                    settings.refreshImageSetting();
                    tabManager.resumeAllTabs();
                    if (settings.toggleImageLoading(currentWebView)) {
                        trackEvent("image_no");
                        Toast.makeText(this, getString(R.string.image_disable) + " " + getString(R.string.apply), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.image_enable) + " " + getString(R.string.apply), Toast.LENGTH_SHORT).show();
                        currentWebView = tabManager.getActiveTab();
                        if (currentWebView != null) {
                            currentWebView.reload();
                        }
                        trackEvent("image_yes");
                    }
                    break;
                }
                // Download list and settings are opened through getInstance with the open/close
                // animations; the bars are updated first through onFullscreenChanged.
                case 4:
                    topBarController.onFullscreenChanged();
					BrowserMainActivity.getInstance().startActivity(new Intent(BrowserMainActivity.getInstance(), DownloadList.class));
					BrowserMainActivity.getInstance().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    break;
                case 5:
                    topBarController.onFullscreenChanged();
					Intent settingsIntent = new Intent(BrowserMainActivity.getInstance(), SettingDetailActivity.class);
					BrowserMainActivity.getInstance().startActivity(settingsIntent);
					BrowserMainActivity.getInstance().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    break;
                // Re-reads the update flag so the badges match the settings after a menu check.
                case 6:
                    setUpdateAlertVisible(BrowserSettings.getInstance().isUpdateAvailable());
                    break;
                case 7:
                    showExitDialog();
                    break;
                case 8: {
                    SwitcherThemeHelper.animateSwitcherImage(nightSwitcher);
                    break;
                }
            }
            tabManager.resumeAllTabs();
        } else if (category == 100) {
            if (action == 101) {
                openHomeTab();
            }
        } else if (category == 102) {
            // Tab codes are offset by 3: action 3 selects tab 0 and action 5 selects tab 2.
            selectTab(action - 3);
        } else if (category == 103) {
            openHomeTab();
        } else if (category == 3) {
            if (action >= 100) {
                progressBar.animateToProgress(10000);
                progressBarFake.animateToProgress(10000);
                setProgressVisible(false);
            } else {
                progressBar.animateToProgress((action * 10000) / 100);
                progressBarFake.animateToProgress((action * 10000) / 100);
            }
        }
    }

    /**
     * Closes the given tab and shows the title of the remaining one.
     */
    @Override
    public final void onTabClosed(CustomWebViewTab webView) {
        // The tab is closed and the window count refreshed before the active tab is read again.
        tabManager.closeTab(webView);
        topBarController.updateWindowCount();
        if (tabManager.isHomePage()) {
            setContentMargins(false);
        } else {
            // Any failure while reading the new active tab or its title is swallowed, and the URL
            // text then keeps its previous value.
            try {
                currentWebView = tabManager.getActiveTab();
                String title = currentWebView.getTitle();
                topBarController.setUrlText(title);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads a URL.
     */
    public final void loadUrl(String url) {
        // Buttons are enabled and the URL text cleared before the tab manager starts loading, so
        // the bar does not show stale text during the load.
        topBarController.setAllButtonsEnabled(true);
        topBarController.clearUrlText();
        tabManager.loadUrl(url);
    }

    /**
     * Loads a URL requested by a listener.
     */
    @Override
    public final void addEntry(final String newURL, String articleURL) {
        // Only newURL is used; articleURL is ignored.
        DebugLog.debug("MainActivity->onLoadUrl-> url=" + newURL);
        loadUrl(newURL);
    }

    /**
     * Sets HTTP authentication credentials.
     */
    public final void setHttpAuth(String host, String realm, String username, String password) {
        // The credentials go to the current tab only, so currentWebView must be non-null.
        currentWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    /**
     * Sets loading state for a URL.
     */
    public final void setLoadingState(String url, boolean finished) {
		try {
			// An unfinished load shows the progress bars, puts the top bar in state 1 and shows
			// the URL. A finished load hides the bars and uses state 2, the same state
			// onPageFinished sets.
			if (!finished) {
				setProgressVisible(true);
				topBarController.setTopBarState(1);
				topBarController.setUrlText(url);
			} else {
				setProgressVisible(false);
				topBarController.setTopBarState(2);
			}
			// currentWebView is refreshed on each call, so later methods act on the tab that is
			// loading. In night mode its background is set to dark gray #333333.
			currentWebView = tabManager.getActiveTab();
			if (BrowserSettings.getInstance().isNightMode()) {
				currentWebView.setBackgroundColor(Color.parseColor("#333333"));
			}
			topBarController.updateTopBarIcon();
		} catch (Exception e) {
        	// Any exception is rethrown as an AssertionError, an unchecked Error, so a failure
        	// here stops the app instead of being skipped.
        	throw new AssertionError(e);
		}
    }

    /**
     * Returns to the home page unless it is already shown.
     */
    public final void toggleHomepage(boolean silent) {
        // When the home page is already shown, only the bubble is hidden and the buttons disabled;
        // the bars and margins are left as they are.
        if (tabManager.isHomePage()) {
            topBarController.setBubbleVisible(false);
            topBarController.setAllButtonsEnabled(false);
            return;
        }
        topBarController.resetTopBar();
        topBarController.setAllButtonsEnabled(false);
        // silent is passed straight through to the tab manager. The bars, bottom bar and window
        // count are then brought up to date for the home page.
        tabManager.showHomePage(silent);
        topBarController.setBarsVisible(true);
        topBarController.setBottomBarVisible(true);
        topBarController.updateWindowCount();
        topBarController.setBubbleVisible(false);
        // Margins are reset only when the fullscreen layout, which has no top margin, is active.
        if (bottomMarginApplied) {
            setContentMargins(false);
        }
    }

    /**
     * Restarts the application.
     */
    public final void restartApp() {
        // Schedules a relaunch 500 ms ahead with an RTC_WAKEUP alarm, then ends the process with
        // status 2; the alarm is held by the system, so it fires after the process is gone.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same request.
        Intent restartIntent = new Intent(getApplicationContext(), BrowserMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pendingIntent);
        System.exit(2);
    }

    /**
     * Opens an external URL intent.
     */
    public final void openExternalUrl(String url) {
        // If no activity can handle the URL, startActivity throws to the caller; handleSpecialUrl
        // is the variant that catches and shows an error dialog.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Sets content margins for fullscreen or windowed mode.
     */
    public final void setContentMargins(boolean fullscreen) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Both margins are converted from dp to pixels; at a density of 2.0, 36 dp becomes 72 px
        // and 50 dp becomes 100 px.
        int marginTop = AppUtils.dpToPx(BrowserMainActivity.getInstance(), 36.0f);
        int marginBottom = AppUtils.dpToPx(BrowserMainActivity.getInstance(), 50.0f);
        // Gravity 51 is Gravity.TOP | Gravity.LEFT (48 | 3).
        params.gravity = 51;
        // Fullscreen keeps only the bottom margin and sets bottomMarginApplied. Windowed mode
        // keeps both margins and clears the flag.
        if (fullscreen) {
            params.setMargins(0, 0, 0, marginBottom);
            bottomMarginApplied = true;
        } else {
            params.setMargins(0, marginTop, 0, marginBottom);
            bottomMarginApplied = false;
        }
        centerLayoutBrow.setLayoutParams(params);
    }

    /**
     * Refreshes the top bar icon.
     */
    public final void refreshLayout() {
        // Delegates to the navigation bar; setLoadingState ends with the same call.
        topBarController.updateTopBarIcon();
    }

    /**
     * Handles special URL schemes (wtai, sms, market, etc.).
     */
    public final void handleSpecialUrl(String url) {
        try {
            if (url.indexOf("wtai://wp/mc;") >= 0) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()))));
            } else if (url.startsWith("sms:")) {
                int prefixLength = "sms:".length();
                // Without "?" the number runs to the end and there is no body.
                int query = url.indexOf("?");
                // Example: "sms:555?body=hi" opens smsto:555 with sms_body "hi", and "sms:555"
                // opens smsto:555 with no body. The body is everything after the first "=".
                Uri uri = Uri.parse("smsto:" + url.substring(prefixLength, query < 0 ? url.length() : query));
                Intent messagingIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (query >= 0) {
                    messagingIntent.putExtra("sms_body", url.substring(url.indexOf("=") + 1));
                }
                startActivity(messagingIntent);
            } else if (url.startsWith("market://")) {
                // The store link is sent to a fixed store activity component and run in a new
                // task. A failure in this branch is swallowed with no error dialog, unlike the
                // other branches.
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
                    marketIntent.setData(Uri.parse(url));
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception ignored) {
                }
            } else {
                // Any other scheme goes to whichever activity handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            // A failure in the dial, SMS or generic branch, such as no activity for the intent,
            // shows one error dialog.
            DialogUtils.showMessageDialog(this, R.string.vnd_error_message);
        }
    }

    /**
     * Refreshes the launcher controller.
     */
    public final void refreshLauncher() {
        // Calls pause on the launcher controller; onResume, onStop and onConfigurationChanged make
        // the same call.
        launcherController.pause();
    }

    /**
     * Theme change callback.
     */
    @Override
    public final void onThemeChanged(String theme) {
        boolean isDay;
        // This list must match the one registered with ViewThemeHelper in onCreate, so a view
        // added to one should be added to the other.
        View[] nightThemeViews = {
                topbarInner0, topbarInner1, layoutSearch1, titleSearchBar0, titleSearchBar1, titleSearchBar2,
                topbarInner2, layoutSearch2, layoutMenu2, layoutTextInput2, urlTextInput2, bottomBar, bottomSeparatorLine
        };
        // Theme strings other than "day" and "moon" match neither branch below and change nothing.
        if ("day".equals(theme)) {
            isDay = true;
        } else {
            isDay = false;
        }
        if (isDay) {
            // The set-default strip is recolored only while it is shown.
            if (bottomSetDefault.isShown()) {
                bottomSetDefaultContainer.setBackgroundColor(getResources().getColor(R.color.white));
                bottomSetDefaultButton.setBackgroundColor(getResources().getColor(R.color.white));
                bottomSetDefaultButton2.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // The three title search bars get edit-text drawables, while every other view has its
            // background set through ViewThemeHelper.
            for (int i = 0; i < nightThemeViews.length; i++) {
                if (nightThemeViews[i] == titleSearchBar0 || nightThemeViews[i] == titleSearchBar1 || nightThemeViews[i] == titleSearchBar2) {
                    nightThemeViews[i].setBackgroundResource(R.drawable.title_edittext_bg);
                } else {
                    ViewThemeHelper.restoreBackground(nightThemeViews[i]);
                }
            }
            dragLayer.setBackgroundResource(R.color.day_color);
            findViewById(R.id.bottom_speperator_line).setBackgroundColor(Color.parseColor("#E0E0E0"));
            // The status bar tint and the preference listener are created again on each theme
            // change.
            setStatusBarColor(R.color.total_color);
            flexibleSpace.setBackgroundResource(R.color.total_color);
        } else if ("moon".equals(theme)) {
            if (bottomSetDefault.isShown()) {
                bottomSetDefaultContainer.setBackgroundColor(getResources().getColor(R.color.pop_set_window_color));
                bottomSetDefaultButton.setBackgroundColor(getResources().getColor(R.color.pop_set_window_color));
                bottomSetDefaultButton2.setBackgroundColor(getResources().getColor(R.color.pop_set_window_color));
            }
            for (int i = 0; i < nightThemeViews.length; i++) {
                if (nightThemeViews[i] == titleSearchBar0 || nightThemeViews[i] == titleSearchBar1 || nightThemeViews[i] == titleSearchBar2) {
                    nightThemeViews[i].setBackgroundResource(R.drawable.title_edittext_night_bg);
                } else {
                    ViewThemeHelper.applyNightBarBackground(nightThemeViews[i]);
                }
            }
            dragLayer.setBackgroundResource(R.color.total_night_color);
            findViewById(R.id.bottom_speperator_line).setBackgroundResource(R.drawable.setting_separator_night);
            setStatusBarColor(R.color.total_night_color);
            flexibleSpace.setBackgroundResource(R.color.total_night_color);
        }
    }

    /**
     * Shows the bars.
     */
    public final void showMenu() {
        // Delegates to the navigation bar; onKeyUp does the same on the menu key.
        topBarController.setBarsShown(true);
    }

    /**
     * Sets a saved URL for restoration.
     */
    public final void setSavedUrl(String url) {
        // Kept as given, null included; getSavedUrl returns it unchanged.
        savedUrl = url;
    }

    /**
     * Updates fullscreen mode.
     */
    public final void updateFullscreen() {
        // In fullscreen the content frame loses all margins and the bar resets the content height.
        // Otherwise the top margin is dropped only if it is not already dropped.
        if (BrowserSettings.getInstance().isFullScreen()) {
            resetWebViewMargins();
            topBarController.resetContentHeight();
        } else if (!bottomMarginApplied) {
            setContentMargins(true);
        }
    }

    /**
     * Resets WebView margins to zero.
     */
    public final void resetWebViewMargins() {
        // Zero margins let the content fill the whole frame; bottomMarginApplied is left unchanged
        // here.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = 51;
        params.setMargins(0, 0, 0, 0);
        centerLayoutBrow.setLayoutParams(params);
    }

    /**
     * Sets negative margins on WebView.
     */
    public final void setWebViewMarginsNegative() {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = 51;
        // The -12 is in raw pixels, not dp, and lets the content extend 12 px past the frame's
        // bottom edge.
        params.setMargins(0, 0, 0, -12);
        centerLayoutBrow.setLayoutParams(params);
    }

    /**
     * Refreshes the bottom bar.
     */
    public final void refreshBottomBar() {
        // Delegates to the navigation bar, which refreshes the tab count shown in the bars.
        topBarController.updateWindowCount();
    }

    /**
     * Page finished callback.
     */
    public final void onPageFinished(CustomWebViewTab view) {
        try {
			// Scripts are injected on every finished page, in this order: the night script, the ad
			// sniffer script, then the executeAdBlockRules call when ad blocking is on.
			view.loadUrl("javascript:" + AppUtils.readRawResource(this, R.raw.night));
			view.loadUrl("javascript:" + AppUtils.readRawResource(this, R.raw.inject_ad_sniffer));
            BrowserSettings settings = BrowserSettings.getInstance();
            if (settings.isAdBlockEnabled()) {
                view.loadUrl("javascript:executeAdBlockRules()");
            }
            // After the page state refresh, the top bar goes to the finished state 2 and the
            // progress bars are hidden, matching setLoadingState with finished=true.
            view.refreshPageState();
            topBarController.setTopBarState(2);
            setProgressVisible(false);
            // Keeps the favicon for this page's URL in the icon database opened by
            // runDeferredInit.
            WebIconDatabase iconDb = WebIconDatabase.getInstance();
            iconDb.retainIconForPageUrl(view.getUrl());
            topBarController.updateNavigation();
            // The tab overlay is hidden once a page finishes; onBackPressed and the delayed task
            // from onStart also hide it.
            if (tabLinearLayoutOverlay.getVisibility() != View.GONE) {
                tabLinearLayoutOverlay.setVisibility(View.GONE);
            }
            // The fullscreen rule for game pages is checked with the current configuration, so a
            // matching page loaded in landscape goes fullscreen when it finishes.
            Configuration config = getResources().getConfiguration();
            updateFullscreenForConfig(config);
        } catch (Exception e) {
        	// Failures are rethrown as AssertionError, as in setLoadingState.
        	throw new AssertionError(e);
        }
    }

    /**
     * Shares the current page.
     */
    public final void shareCurrentPage() {
        // Passes the current tab's title and URL to AppUtils.createShortcut. On the home page, or
        // with no current tab, only a toast is shown.
        if (!tabManager.isHomePage() && currentWebView != null) {
            AppUtils.createShortcut(this, currentWebView.getTitle(), currentWebView.getUrl());
        } else {
            Toast.makeText(this, getString(R.string.not_home_page_can), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds current page as bookmark.
     */
    public final void addBookmark() {
        if (!tabManager.isHomePage() && currentWebView != null) {
            BrowserMainActivity activity = BrowserMainActivity.getInstance();
            String title = currentWebView.getTitle();
            String url = currentWebView.getUrl();
            // Title and URL must both be non-null; if either is missing, nothing happens and no
            // toast is shown.
            if (title != null && url != null) {
                Intent intent = new Intent(activity, BookmarkEditActivity.class);
				// The bookmark id is passed as -1L, along with the page title and URL.
				intent.putExtra("EXTRA_ID_BOOKMARK_ID", -1L);
				intent.putExtra("EXTRA_ID_BOOKMARK_TITLE", title);
				intent.putExtra("EXTRA_ID_BOOKMARK_URL", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        } else {
            Toast.makeText(this, getString(R.string.not_home_page_can), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the saved URL.
     */
    public final String getSavedUrl() {
        // Returns whatever setSavedUrl stored last, or null if it was never called.
        return savedUrl;
    }

    /**
     * Checks if ad block is active for the current page.
     */
    public final boolean isAdBlockActive() {
        return adBlockReady && BrowserSettings.getInstance().isAdBlockEnabled() &&
                (currentWebView.getUrl() != null) && (currentWebView.getUrl().indexOf("file://") < 0);
    }

    /**
     * Handles activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code selects the branch: 0 loads a returned URL, 3 handles a tab choice, 5
        // may exit, 2 answers a file chooser and 6 refreshes the launcher.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    loadUrl(extras.getString("EXTRA_ID_URL"));
                }
            }
        } else if (requestCode == 3) {
            // For request 3 the flags are checked in order and only the first match acts: new tab,
            // tab index (offset by 3), URL to load, then empty tab.
            topBarController.setTopBarState(0);
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if (extras.getBoolean("EXTRA_ID_NEW_TAB")) {
                        openHomeTab();
                    } else if (extras.getInt("EXTRA_ID_NAV_TAB") >= 3) {
                        selectTab(extras.getInt("EXTRA_ID_NAV_TAB") - 3);
                    } else if (extras.getBoolean("EXTRA_ID_URL_FLAG")) {
                        loadUrl(extras.getString("EXTRA_ID_URL"));
                    } else if (extras.getBoolean("EXTRA_ID_NULL_TAB")) {
                        openHomeTab();
                    }
                }
            } else {
                // With no result data only the navigation buttons refresh; the window count below
                // refreshes in both cases.
                topBarController.updateNavigation();
            }
            topBarController.updateWindowCount();
        } else if (requestCode == 5) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // Only an explicit EXTRA_ID_EXIT_APP flag leads to handleBackOrExit; any other
                // result from this request is ignored.
                if (extras != null && extras.getBoolean("EXTRA_ID_EXIT_APP")) {
                    handleBackOrExit();
                }
            }
        } else if (requestCode == 2) {
            // The chrome client's pending upload callback is answered here, and nothing happens if
            // none is pending. On API 21 and above the callback gets an array with one Uri, below
            // that a single Uri. A non-OK result or missing data leaves the result null.
            ValueCallback callback = tabManager.getActiveTab().getChromeClient().getUploadMessage();
            ValueCallback uploadCallbackFor2Self = tabManager.getActiveTab().getChromeClient().getUploadMessage();
            if (uploadCallbackFor2Self != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                if (result != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        callback.onReceiveValue(new Uri[]{result});
                    } else {
                        uploadCallbackFor2Self.onReceiveValue(result);
                    }
                } else {
                    // A cancelled chooser is answered with no file, so the page can ask again.
                    callback.onReceiveValue(null);
                }
            }
        } else if (requestCode == 6 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The launcher refreshes only when the result carries extras; their content is not
                // read.
                launcherController.refresh();
            }
        }
    }

    /**
     * Handles back button press.
     */
    @Override
    public void onBackPressed() {
        // The tab overlay is always hidden first. Then only the first matching step acts: leave
        // URL editing, close a shown custom view, go back in history, return to the home page, and
        // finally handleBackOrExit.
        if (tabLinearLayoutOverlay.getVisibility() != View.GONE) {
            tabLinearLayoutOverlay.setVisibility(View.GONE);
        }
        if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive(urlTextInput1)) {
            DebugLog.verbose("onKeyUp-> url edit return");
            topBarController.resetUrlText();
        } else if (tabManager.getActiveTab().getChromeClient().isCustomViewShown()) {
            tabManager.getActiveTab().getChromeClient().hideCustomView();
        } else {
            DebugLog.verbose("onKeyUp-> mTabManager.getHomepageFlag()" + tabManager.isHomePage());
            if (!tabManager.isHomePage()) {
                currentWebView = tabManager.getActiveTab();
                DebugLog.verbose("onKeyUp-> mCurrentWebView.canGoBack()=" + currentWebView.canGoBack());
                if (currentWebView.canGoBack()) {
                    currentWebView.goBack();
                    return;
                } else if (!tabManager.isHomePage()) {
                    // A page with no history returns to the home page silently instead of leaving
                    // the browser.
                    toggleHomepage(true);
                    return;
                }
            }
            handleBackOrExit();
        }
    }

    /**
     * Handles configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug("onConfigurationChanged dirction=" + newConfig.orientation);
        // The navigation bar hears of the orientation first, then the game-page fullscreen rule
        // runs. The context menu is attached to the current tab again.
        topBarController.onOrientationChange(newConfig.orientation);
        updateFullscreenForConfig(newConfig);
        tabManager.attachContextMenu(currentWebView);
        launcherController.pause();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is stored first, because setContentMargins and NavigationBar.attach below
        // look the activity up through getInstance.
        instance = this;
        LooperHost.getInstance().init(getApplicationContext());
		AppInitializer.init(getApplication());

        // Set status bar color
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the status bar is tinted. Below 19 the title bar is removed
            // instead, and requestWindowFeature must run before setContentView.
            setStatusBarColor(R.color.total_color);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.brow_main);
        // BrowserSettings.getInstance is used throughout the rest of onCreate and in later
        // callbacks, all of which run after this init.
        BrowserSettings.init(getApplicationContext());
        // The activity is locked to portrait here; rotation handling in onConfigurationChanged
        // applies only if this request is later changed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize views
        progressBar = (PageProgressView) findViewById(R.id.progress);
        progressBarFake = (PageProgressView) findViewById(R.id.progressfake);
        centerLayout = (LinearLayout) findViewById(R.id.center_Layout);
        centerLayoutBrow = (FrameLayout) findViewById(R.id.center_Layout_brow);
        dragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        topbarInner0 = (LinearLayout) findViewById(R.id.topbar_layout_inner0);
        topbarInner1 = (LinearLayout) findViewById(R.id.topbar_layout_inner1);
        layoutTabs = (LinearLayout) findViewById(R.id.layout_tabs);
        layoutSetting = (LinearLayout) findViewById(R.id.layout_setting);
        layoutSearch0 = (LinearLayout) findViewById(R.id.layout_search0);
        layoutSearch1 = (LinearLayout) findViewById(R.id.layout_search1);
        layoutMenu0 = (LinearLayout) findViewById(R.id.layout_menu0);
        layoutMenu1 = (LinearLayout) findViewById(R.id.layout_menu1);
        layoutMenu2 = (LinearLayout) findViewById(R.id.layout_menu2);
        layoutTextInput0 = (LinearLayout) findViewById(R.id.layout_text_input0);
        layoutTextInput1 = (LinearLayout) findViewById(R.id.layout_text_input1);
        layoutPrevious = (LinearLayout) findViewById(R.id.layout_previous);
        layoutForward = (LinearLayout) findViewById(R.id.layout_forward);
        layoutHome = (LinearLayout) findViewById(R.id.layout_home);
        layoutPrevious2 = (LinearLayout) findViewById(R.id.layout_previous2);
        layoutForward2 = (LinearLayout) findViewById(R.id.layout_forward2);
        layoutHome2 = (LinearLayout) findViewById(R.id.layout_home2);
        btnPrevious = (ImageView) findViewById(R.id.btn_previous);
        btnForward = (ImageView) findViewById(R.id.btn_forward);
        btnPrevious2 = (ImageView) findViewById(R.id.btn_previous2);
        btnForward2 = (ImageView) findViewById(R.id.btn_forward2);
        urlTextInput0 = (TextView) findViewById(R.id.url_text_input0);
        urlTextInput1 = (TextView) findViewById(R.id.url_text_input1);
        urlTextInput2 = (TextView) findViewById(R.id.url_text_input2);
        tabCountText = (TextView) findViewById(R.id.textview_tab_count);
        refreshButton1 = (ImageView) findViewById(R.id.button_refresh1);
        bubbleRight = (ImageView) findViewById(R.id.bubble_right);
        topbarInner2 = (LinearLayout) findViewById(R.id.topbar_layout_inner2);
        layoutTabs2 = (LinearLayout) findViewById(R.id.layout_tabs2);
        layoutSetting2 = (LinearLayout) findViewById(R.id.layout_setting2);
        layoutSearch2 = (LinearLayout) findViewById(R.id.layout_search2);
        layoutTextInput2 = (LinearLayout) findViewById(R.id.layout_text_input2);
        titleSearchBar0 = (LinearLayout) findViewById(R.id.title_search_bar0);
        titleSearchBar1 = (LinearLayout) findViewById(R.id.title_search_bar1);
        titleSearchBar2 = (LinearLayout) findViewById(R.id.title_search_bar2);
        urlTextInput2 = (TextView) findViewById(R.id.url_text_input2);
        tabCountText2 = (TextView) findViewById(R.id.textview_tab_count2);
        refreshButton2 = (ImageView) findViewById(R.id.button_refresh2);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        bottomSetDefault = (LinearLayout) findViewById(R.id.brow_bottom_set_default);
        tabLinearLayout = (LinearLayout) findViewById(R.id.tab_linerlayout);
        tabLinearLayoutOverlay = (LinearLayout) findViewById(R.id.tab_linerlayout_overlay);
        updateAlert = (ImageView) findViewById(R.id.update_alert);
        updateAlert2 = (ImageView) findViewById(R.id.update_alert2);
        topMarginView = findViewById(R.id.rqh_content_top_margin);
        bottomSeparatorLine = findViewById(R.id.bottom_speperator_line);
        settingButton = (ImageView) findViewById(R.id.btn_setting);
        windowsButton = (ImageView) findViewById(R.id.btn_windows);
        homeButton = (ImageView) findViewById(R.id.btn_home);
        nightSwitcher = (ViewSwitcher) findViewById(R.id.change_night_switch);
        // The night switcher starts invisible; onAction case 8 animates its image.
        nightSwitcher.setVisibility(View.INVISIBLE);
        flexibleSpace = findViewById(R.id.flexible_space);
        title = findViewById(R.id.title);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);

        // Set content margins
        setContentMargins(false);

        // Apply night mode to all bars
		View[] themeableViews = { topbarInner0, topbarInner1, layoutSearch1, titleSearchBar0, titleSearchBar1, titleSearchBar2, topbarInner2, layoutSearch2, layoutMenu2, layoutTextInput2, urlTextInput2, bottomBar, bottomSeparatorLine };
		// Each bar registers with ViewThemeHelper so later theme changes reach it. In night mode
		// the search bars also get their night drawables at once.
		ViewThemeHelper.registerPopWindowBackground(tabLinearLayout, this);
        for (int i = 0; i < themeableViews.length; i++) {
            ViewThemeHelper.registerNightBar(themeableViews[i], this);
            if (BrowserSettings.getInstance().isNightMode() && (themeableViews[i] == titleSearchBar0 || themeableViews[i] == titleSearchBar1 || themeableViews[i] == titleSearchBar2)) {
                themeableViews[i].setBackgroundResource(R.drawable.title_edittext_night_bg);
            }
        }

        // The other night-mode colors are applied now too, because onThemeChanged runs only on a
        // later theme change.
        if (BrowserSettings.getInstance().isNightMode()) {
            findViewById(R.id.bottom_speperator_line).setBackgroundResource(R.drawable.setting_separator_night);
            setStatusBarColor(R.color.total_night_color);
            dragLayer.setBackgroundResource(R.color.total_night_color);
            flexibleSpace.setBackgroundResource(R.color.total_night_color);
        }

        // Initialize launcher controller
        launcherController = new LauncherController(this);
        // The launcher controller gets the activity as host, the center layout, and the views it
        // scrolls and animates; it is then registered for theme changes.
        launcherController.setHost(this, this, centerLayout);
        launcherController.setViews(flexibleSpace, title, scrollView, progressBarFake);
        launcherController.setupController();
        ViewThemeHelper.registerListener(launcherController);

        // Initialize tab manager
        tabManager = new TabManager(this, this);
        // The tab manager receives the containers and the views it updates, such as the progress
        // bars and tab counts.
        tabManager.bindContainers(tabLinearLayout, centerLayoutBrow);
        tabManager.bindViews(progressBar, progressBarFake, tabCountText, tabCountText2, windowsButton);

        // Initialize ad block
		AdBlockManager.getInstance().init(this, tabManager);

        // Initialize navigation bar
        topBarController = new NavigationBar(this);
		topBarController.attach(BrowserMainActivity.getInstance(), tabManager);
        topBarController.setTopLayouts(topbarInner0, layoutSearch0, layoutMenu0, layoutTextInput0);
        topBarController.setPortraitLayouts(topbarInner1, layoutSearch1, layoutMenu1, layoutTextInput1, layoutTabs, layoutSetting);
        topBarController.setLandscapeLayouts(topbarInner2, layoutTabs2, layoutSetting2, layoutSearch2, layoutMenu2, layoutTextInput2);
        topBarController.setBottomBarLayout(bottomBar);
        topBarController.setContentView(topMarginView);
        topBarController.setBackButtons(layoutPrevious, layoutForward, layoutHome, btnPrevious, btnForward);
        topBarController.setBackButtonsAlt(layoutPrevious2, layoutForward2, layoutHome2, btnPrevious2, btnForward2);
        topBarController.setTopBarIcons(refreshButton1, refreshButton2, bubbleRight);
        topBarController.setTextViews(urlTextInput1, urlTextInput2, tabCountText, tabCountText2);
        topBarController.bindClickListeners();
        topBarController.setBottomBarIcons(settingButton, homeButton, windowsButton);
        // The tab manager receives the navigation bar only here, after every view and listener has
        // been bound to the bar.
        tabManager.setUiController(topBarController);

        // Initial state
        setProgressVisible(true);
        // Buttons start disabled and only the menu stays enabled until a page loads; loadUrl and
        // selectTab enable them again.
        topBarController.setAllButtonsEnabled(false);
        layoutMenu1.setEnabled(true);
        setUpdateAlertVisible(BrowserSettings.getInstance().isUpdateAvailable());
        topBarController.setBubbleVisible(false);
        // Creates the first tab. onBackPressed, onStop and handleBackOrExit read the active tab
        // without a null check, so this tab must exist.
        showCurrentTab();

        // Handle intent
        Intent intent = getIntent();
        // Voice search results open in a further new tab, with the first result as the URL; an
        // empty list does nothing.
        ArrayList<String> speechResults = intent.getStringArrayListExtra("android.speech.extras.VOICE_SEARCH_RESULT_STRINGS");
        if (speechResults != null) {
            if (speechResults.size() > 0) {
                showCurrentTab();
                loadUrl(speechResults.get(0));
            }
        } else if (intent.getData() != null) {
            String dataUrl = intent.getDataString();
            // The shortcut marker counts only after position 0 (indexOf > 0), and the URL loads
            // either way.
            if (dataUrl != null && dataUrl.indexOf("kk_shortcut") > 0) {
				BrowserStatUtil.onEvent(this, "shortcut_click", dataUrl);
            }
            loadUrl(dataUrl);
        }

        // Deferred startup handling
        handler.sendEmptyMessageDelayed(1, 100);

        // Restore saved instance state
        if (savedInstanceState != null) {
            // Only URLs starting with "http" saved by onSaveInstanceState are reloaded after the
            // activity is re-created.
            String restoredUrl = savedInstanceState.getString("EXTRA_SAVED_URL");
            if (restoredUrl != null && restoredUrl.startsWith("http")) {
                loadUrl(savedInstanceState.getString("EXTRA_SAVED_URL"));
            }
        }
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        // Closes the favicon database opened in runDeferredInit.
        WebIconDatabase.getInstance().close();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When PrivacyClearCacheOnExit is on, clearCache(true) also removes disk cache files,
        // through the current tab.
        boolean clearCache = prefs.getBoolean("PrivacyClearCacheOnExit", false);
        DebugLog.verbose("onDestroy=" + clearCache);
        if (clearCache && currentWebView != null) {
            currentWebView.clearCache(true);
        }
        ListenerRegistry.getInstance().removeListener(this);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        // The instance is cleared before the active tab is closed, so getInstance returns null
        // from here on.
        instance = null;
        tabManager.closeActiveTabSafely();
        super.onDestroy();
    }

    /**
     * Handles key long press events.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A long back press moves the task to the background without finishing the
                // activity; the short press goes to onBackPressed.
                moveTaskToBack(true);
                return true;
            default:
                return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * Handles key up events.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key hides the bubble, shows the bars and opens quick settings, and
                // returns true so the system menu does not open.
                topBarController.setBubbleVisible(false);
                topBarController.setBarsShown(true);
                topBarController.openQuickSettings();
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Handles new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A data URI opens in a new tab. setIntent makes later getIntent calls return this intent
        // rather than the launch intent.
        if (intent.getData() != null) {
            showCurrentTab();
            loadUrl(intent.getDataString());
        }
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    protected void onPause() {
        try {
            // Only the active tab is paused; other tabs are left as they are.
            currentWebView = tabManager.getActiveTab();
            if (currentWebView != null) {
                currentWebView.pauseWebView();
            }
            super.onPause();
            MobclickAgent.onPause(this);
            topBarController.setBubbleVisible(false);
        } catch (Exception e) {
            // If an earlier step throws, super.onPause still runs, which Activity requires of
            // every onPause.
            super.onPause();
        }
    }

    /**
     * Called when the activity is resumed.
     */
    @Override
    protected void onResume() {
        // The launcher is paused before anything else, and the soft keyboard layout helper is
        // attached on each resume.
        launcherController.pause();
        SoftKeyboardLayoutHelper.attach(this);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The bubble shows only when the "fullscreen" preference is on and a web page, not the
            // home page, is showing.
            if (prefs.getBoolean("fullscreen", false) && !tabManager.isHomePage()) {
                topBarController.setBubbleVisible(true);
            } else {
                topBarController.setBubbleVisible(false);
            }
            currentWebView = tabManager.getActiveTab();
            // Below API 17 a page's script reaches every public method of an added object, the
            // activity's through it; from 17 on it sees only the holder's annotated methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                currentWebView.addJavascriptInterface(new ActivityHolder(BrowserMainActivity.getInstance()), "mbrowser");
            }

            // In night mode the dark background is set again and the page state refreshed before
            // the tab resumes.
            if (currentWebView != null) {
                if (BrowserSettings.getInstance().isNightMode()) {
                    currentWebView.setBackgroundColor(Color.parseColor("#333333"));
                    currentWebView.refreshPageState();
                }
                currentWebView.resumeWebView();
            }
            super.onResume();
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            // As in onPause, super.onResume still runs when an earlier step throws.
            super.onResume();
        }
    }

    /**
     * Saves instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved on the home page or without a tab, so re-creation then starts on a
        // fresh home tab.
        if (currentWebView != null && !tabManager.isHomePage()) {
            outState.putString("EXTRA_SAVED_URL", currentWebView.getUrl());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!SettingDefaultBrowserActivity.isDefaultBrowser(this)) {
            long now = System.currentTimeMillis();
            long lastSet = PreferenceManager.getDefaultSharedPreferences(this).getLong("PREFERENCE_SET_DEFAULT_BROWSER", 0);
            // The elapsed time is cut to whole days by integer division. After 30 hours it is 1
            // and the snackbar shows; after 23 hours it is 0 and nothing shows. A missing stored
            // time reads as 0, so the first start always shows it.
            if (((now - lastSet) / 1000 / 60 / 60 / 24) >= 1) {
                new Snackbar(this, SnackbarType.SETTING, getResources().getString(R.string.set_default_browser_main), getResources().getString(R.string.set), new OpenDefaultBrowserListener(this)).show();
                // The time of this prompt is stored with commit, which writes synchronously, so
                // the next check within a day sees it.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("PREFERENCE_SET_DEFAULT_BROWSER", now).commit();
            }
        }
        // On each start the tab view is hidden after 8000 ms through a Handler on the main thread.
        new Handler().postDelayed(new HideTabViewTask(this), 8000);
    }

    /**
     * Called when the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // A custom view still shown is closed when the activity stops, and the bubble is hidden so
        // it is not left behind.
        if (tabManager.getActiveTab().getChromeClient().isCustomViewShown()) {
            tabManager.getActiveTab().getChromeClient().hideCustomView();
        }
        topBarController.setBubbleVisible(false);
        launcherController.pause();
    }
}
