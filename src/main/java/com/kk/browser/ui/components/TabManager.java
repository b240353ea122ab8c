/*
 * Owns the browser's WebView tabs and the download prompt for them. After construction the
 * activity calls bindContainers, bindViews and setUiController; until then the tab list, the
 * container views and the toolbar touch listener are null. createTab and switchTab put a single
 * tab into tabContainer and make it activeTab, while createBackgroundTab only appends to the list.
 * closeTab, closeActiveTab and showHomePage remove tabs and move between the home page and web
 * mode. The package's listeners read the shared fields activity, activeTab, downloadUrl,
 * downloadSize and downloadDialog directly.
 */
package com.kk.browser.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.AvailableSpaceUtils;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.DialogUtils;
import com.kk.browser.utils.FileNameUtils;
import com.kk.browser.utils.JavascriptBridge;
import com.kk.browser.utils.UrlUtils;
import com.kk.browser.utils.adblock.ActivityHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TabManager {
    /**
     * Set by each constructor call, so it refers to the most recently built manager; getInstance
     * returns it.
     */
    public static TabManager instance = null;
    /**
     * Tab currently shown in tabContainer; null until createTab or switchTab runs.
     */
    CustomWebViewTab activeTab = null;
    Context context;
    /**
     * Created in setUiController; its downX and downY hold the last touch point, which the context
     * menu and the fly-to-tab animation read.
     */
    ToolbarAutoHideTouchListener toolbarTouchListener;
    Dialog downloadDialog = null;
    private FrameLayout overlayFrame;
    private LinearLayout tabContainer;
    /**
     * Raw list of CustomWebViewTab in creation order, allocated in bindContainers; every index in
     * this class refers to it.
     */
    private List tabs;
    /**
     * True while the home page is shown: showHomePage sets it, and loadUrl and enterWebMode clear
     * it.
     */
    private boolean homePageShown = true;
    private boolean pendingTabClose = false;
    /**
     * When true, loadUrl first opens a new tab; both tab creators and closeActiveTab reset it to
     * false.
     */
    private boolean pendingNewTab = false;
    /**
     * Position of activeTab in tabs, kept in step by switchTab, createTab and closeTab.
     */
    private int activeTabIndex = 0;
    private PageProgressView progressBar;
    private PageProgressView secondaryProgressBar;
    private String pendingUrl = null;
    /**
     * Built at construction like the listener fields below, and holds this manager so it reads
     * downloadUrl and downloadSize when clicked.
     */
    private View.OnClickListener downloadConfirmListener = new TabManagerDownloadConfirmListener(this);
    /**
     * Create new TabManager
     *
     */
    public TabManager(Context context, BrowserMainActivity activity) {
        this.context = context;
        this.activity = activity;
        instance = this;
    }
    public static TabManager getInstance() {
        return instance;
    }
    /**
     * Host activity, also used by the listeners for toasts, resources and starting activities.
     */
    BrowserMainActivity activity;
    /**
     * Tab buttons for each orientation; the fly-to-tab animation aims at the one for the current
     * orientation.
     */
    TextView portraitTabButton,landscapeTabButton;
    ImageView tabIcon,openBoxImage;
    /**
     * Overlay that the fly-to-tab animation adds over the window's decor view.
     */
    ViewGroup overlayContainer;
    /**
     * Switches to web mode, makes the tab at index i the only child of tabContainer and points the
     * toolbar listener at it. An index outside 0 to size-1 changes nothing and returns null.
     */
    public final CustomWebViewTab switchTab(int i) {
        DebugLog.verbose("TabManager-> setActiveTab i="+i);
        CustomWebViewTab tab = null;
        if(i >= 0 && i < tabs.size()) {
            this.enterWebMode();
            tab = (CustomWebViewTab)tabs.get(i);
            activeTabIndex = i;
            activeTab = tab;
            tabContainer.removeAllViews();
            tabContainer.addView(activeTab);
            tabContainer.invalidate();
            toolbarTouchListener.setTab(activeTab);
        }

        return tab;
    }

    /**
     * Registers the context menu listener on the given tab.
     * @param tab the tab that will show the context menu.
     */
    public final CustomWebViewTab attachContextMenu(CustomWebViewTab tab) {
        // Uses the same shared WebViewContextMenuListener that every created tab gets.
        tab.setOnCreateContextMenuListener(contextMenuListener);
        return tab;
    }

    public final void bindContainers(LinearLayout tabContainer, FrameLayout overlayFrame) {
        // A fresh empty list on each call, so binding again forgets earlier tabs.
        this.tabs = new ArrayList();
        this.tabs.clear();
        this.tabContainer = tabContainer;
        this.overlayFrame = overlayFrame;
    }

    public final void bindViews(PageProgressView progressBar,PageProgressView secondaryProgressBar,TextView portraitTabButton,TextView landscapeTabButton,ImageView tabIcon) {
        this.progressBar = progressBar;
        this.secondaryProgressBar = secondaryProgressBar;
        this.portraitTabButton = portraitTabButton;
        this.landscapeTabButton = landscapeTabButton;
        this.tabIcon = tabIcon;
    }

    private NavigationBar uiController = null;
    public final void setUiController(NavigationBar uiController) {
        // The touch listener is rebuilt around the new controller and holds no tab until loadUrl,
        // createTab or switchTab sets one.
        toolbarTouchListener = new ToolbarAutoHideTouchListener(context,uiController);
        this.uiController = uiController;
    }

    public final void loadUrl(String url) {
        // A pending new tab is opened first, and the load goes into it because createTab makes it
        // active.
        if (pendingNewTab) {
            createTab();
        }
        homePageShown = false;
        uiController.disableBarAnimation();
        uiController.onFullscreenChanged();
        toolbarTouchListener.setTab(activeTab);
        // An empty or null url still switches the bars to the web state but loads nothing.
        if (!TextUtils.isEmpty(url)) {
            // Input that UrlUtils takes for a search term becomes a search URL; anything else is
            // normalised by formatUrl.
            String searchUrl = UrlUtils.isSearchTerm(url) ? UrlUtils.buildSearchUrl(context, url) : UrlUtils.formatUrl(url);
            activeTab.loadUrl(searchUrl);
        }
    }

    long downloadSize = 0;
    String downloadUrl = null;
    /**
     * Called by both tab download listeners. A negative length shows a network error toast and
     * stops. Otherwise the address to fetch goes into downloadUrl and the length into
     * downloadSize. Then, if the SD card is mounted and has room, it shows the play-or-download
     * choice for video or a confirm dialog with file name and size.
     */
    public final void handleDownload(String downloadUrl, String mimetype, long contentLength) {
        if (contentLength < 0) {
            Toast.makeText(activity, activity.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        } else {
            if(mimetype.contains("image")
                    && downloadUrl.contains("url=")) {
                String[] tmpArray = downloadUrl.split("&");
                // Without a url= parameter after an '&' the address itself is downloaded.
                this.downloadUrl = downloadUrl;
                for (int i = 0; i < tmpArray.length; i++) {
                    if (tmpArray[i].startsWith("url=")) {
                        try {
                            // The one-argument decode uses the platform default charset.
                            this.downloadUrl = URLDecoder.decode(tmpArray[i].substring("url=".length()));
                        } catch (IllegalArgumentException e) {
                            // A '%' without two hex digits after it: the address is taken as it is.
                            this.downloadUrl = tmpArray[i].substring("url=".length());
                        }
                    }
                }
            }else{
                // Other downloads drop everything from the first '&', so x.mp4?a=1&b=2 becomes
                // x.mp4?a=1.
                String[] tmpArray = downloadUrl.split("&");
                if(downloadUrl.indexOf("&")==-1) {
                    this.downloadUrl = downloadUrl;
                }else{
                    this.downloadUrl = tmpArray[0];
                }
            }
            this.downloadSize = contentLength;

            // With no '.' in the name, lastIndexOf gives -1 and the whole lowercased name becomes
            // the extension; clip.MP4 gives mp4, which selects the video dialog.
            String filename = FileNameUtils.getFileName(this.downloadUrl);
            String fileExt = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
            String type = null;
            if (fileExt.equals("3gp") || fileExt.equals("mp4")) {
                type = "video";
            } else {
                type = null;
            }
            // Without a mounted SD card only an error toast is shown.
            if(AppInitializer.isSdCardMounted()) {
                DebugLog.debug("enoughSpaceOnTCard->size=" + AvailableSpaceUtils.getAvailableSpace()*1024);

                // getAvailableSpace is scaled by 1024 before comparing with contentLength; a
                // length of 0 passes whenever the reported space is above zero.
                Boolean enoughSpaceOnTCard = (AvailableSpaceUtils.getAvailableSpace()*1024>contentLength);
                if (enoughSpaceOnTCard) {
                    if ("video".equals(type)) {
                        // The play and download buttons get videoPlayListener and
                        // videoDownloadListener, which read the downloadUrl set above.
                        DialogUtils.showChoiceDialog(context, R.string.play,R.string.download, R.string.video_play_or_download,videoPlayListener,videoDownloadListener);
                    } else {
                        String name;
                        try {
                            // The name from FileNameUtils may be percent-encoded and is decoded as
                            // UTF-8 for display only; the confirm button fetches the unchanged
                            // downloadUrl.
                            name=URLDecoder.decode(filename,"utf-8");
                        } catch (IllegalArgumentException e) {
                            // A '%' without two hex digits after it: the name is shown as it is.
                            name = filename;
                        } catch (Exception e) {
                             // Every Java platform must support UTF-8, so the checked
                             // UnsupportedEncodingException cannot occur here.
                             throw new AssertionError(e);
                        }
                        View view = View.inflate(context, R.layout.dialog_download_file, null);
                        Dialog dialog = new Dialog(context,R.style.CustomDialog);
                        dialog.setContentView(view);
                        TextView txv_filename = (TextView) view.findViewById(R.id.txv_file_name);
                        TextView txv_filesize = (TextView) view.findViewById(R.id.txv_filesize);
                        txv_filename.setText(name);
                        txv_filename.setEnabled(false);
                        // Only a positive length is formatted from the value; 0 is shown as the
                        // formatted zero size.
                        if (contentLength > 0L) {
                            String size = AppInitializer.formatFileSize(contentLength);
                            txv_filesize.setText(size);
                        } else {
                            txv_filesize.setText(AppInitializer.formatFileSize(0L));
                        }
                        // 确定按钮
                        Button btn_ok = (Button) view.findViewById(R.id.ok);
                        // 取消按钮
                        Button btn_cancel = (Button) view.findViewById(R.id.cancel);
                        // The confirm listener gets the dialog, URL and length as arguments rather
                        // than reading the shared fields later.
                        btn_ok.setOnClickListener(new DownloadConfirmListener(this, dialog, this.downloadUrl, contentLength, context));
                        btn_cancel.setOnClickListener(new DismissDialogListener(this,dialog));
                        //判断是否为夜间模式
                        if (BrowserSettings.getInstance().isNightMode()) {
                                RelativeLayout dialog_download_layout;
                                TextView dialog_down_filename_txv;
                                TextView dialog_down_filesize_txv;
                                dialog_download_layout = (RelativeLayout) view.findViewById(R.id.dialog_download_layout);
                                dialog_down_filename_txv = (TextView) view.findViewById(R.id.dialog_down_filename_txv);
                                dialog_down_filesize_txv = (TextView) view.findViewById(R.id.dialog_down_filesize_txv);
                                dialog_download_layout.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color_title));
                                btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_night_click));
                                btn_cancel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_night_click));
                                txv_filename.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color_title));
                                dialog_down_filename_txv.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                                dialog_down_filesize_txv.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                                txv_filename.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                                txv_filesize.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                                btn_ok.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                                btn_cancel.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
                        }
                        dialog.show();
                    }
                } else {
                    Toast.makeText(activity,activity.getString(R.string.insufficient_space), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(activity,activity.getString(R.string.sd_card_error_no_sd), Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Returns the UI to the home page. With isCloseActiveTab the current tab is closed and a fresh
     * active tab created, so the count stays the same, or goes from 0 to 1. Orientation is locked
     * to portrait, the web overlay and both progress bars are hidden, both bars shown and the
     * buttons disabled.
     */
    public final void showHomePage(boolean isCloseActiveTab) {
        homePageShown = true;
        DebugLog.debug("TabManager->setToHomePage HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH>"+true);
        if(isCloseActiveTab) {
            closeActiveTab();
            createTab();
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overlayFrame.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        secondaryProgressBar.setVisibility(View.GONE);
        uiController.setMenuBarVisible(true);
        uiController.setBottomBarVisible(true);
        uiController.setAllButtonsEnabled(false);
        uiController.disableBarAnimation();
    }
    /**
     * Reverses showHomePage: hides the menu bar, shows the web overlay again and releases the
     * orientation lock.
     */
    public final void enterWebMode() {
        homePageShown = false;
        uiController.setMenuBarVisible(false);
        activity.updateFullscreen();
        try {
            if(overlayFrame !=null && overlayFrame.getVisibility() == View.GONE) {
                overlayFrame.setVisibility(View.VISIBLE);
            }
        }catch(NullPointerException e){}
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    /**
     * Removes tab from the list and destroys it. If it was active, the tab before it becomes
     * active, or the new first tab when it sat at index 0: closing active B in [A, B, C] leaves
     * [A, C] and shows A. A next tab with no URL yet is shown together with the home page.
     */
    public final void closeTab(CustomWebViewTab tab) {
        if(tab != null) {
            for(int i = 0; i < this.tabs.size(); ++i) {
                CustomWebViewTab item = (CustomWebViewTab) this.tabs.get(i);
                if(item == tab && tab == activeTab) {
                    DebugLog.verbose("tabBack-> mWebViewLists count=" + this.tabs.size() + "  deleteActiveTab="+i);
                    this.tabs.remove(tab);
                    tabContainer.removeAllViews();
                    if (i > 0){
                        activeTabIndex = i - 1;
                    }else{
                        activeTabIndex = i;
                    }

                    CustomWebViewTab nextTab = (CustomWebViewTab)this.tabs.get(activeTabIndex);
                    DebugLog.verbose("deleteActiveTab-> item.getUrl()="+nextTab.getUrl());
                    if(nextTab.getUrl()==null){
                        switchTab(activeTabIndex);
                        showHomePage(false);
                    }else{
                        switchTab(activeTabIndex);
                        tabContainer.invalidate();
                    }
                } else if (item == tab) {
                    this.tabs.remove(tab);
                }
            }
            // The WebView is destroyed even when it was not found in the list.
            tab.destroy();
        }
    }
    public final boolean isHomePage() {
        return homePageShown;
    }

    public final PageProgressView getProgressBar() {
        return progressBar;
    }

    public final PageProgressView getSecondaryProgressBar() {
        return secondaryProgressBar;
    }

    /**
     * The live list itself is returned, so a caller's changes change the manager's tabs.
     */
    public final List getTabs() {
        return tabs;
    }

    /**
     * Builds a tab for the open-in-background menu item and appends it to tabs without showing it
     * or making it active. At the tab limit it shows a warning toast and returns null.
     */
    public final CustomWebViewTab createBackgroundTab() {
        if (isWithinTabLimit()) {
            this.pendingNewTab = false;
            CustomWebViewTab customWebViewTab = new CustomWebViewTab(this.context, this.activity, this.uiController, true);
            customWebViewTab.applySettings();
            if (BrowserSettings.getInstance().isNightMode()) {
                customWebViewTab.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color));
            }
            customWebViewTab.setOnCreateContextMenuListener(contextMenuListener);
            // Downloads in this tab go through the same handleDownload as foreground tabs.
            customWebViewTab.setDownloadListener(new BackgroundTabDownloadListener(this));
            // Below API 17 a page's script reaches every public method of an added object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                customWebViewTab.addJavascriptInterface(new JavascriptBridge(), "jsToJava");
                customWebViewTab.addJavascriptInterface(new ActivityHolder(activity), "mbrowser");
            }
            this.tabs.add(customWebViewTab);
            return customWebViewTab;
        }
        DebugLog.verbose("TabManager->createNewTab count=" + getTabCount());
        Toast.makeText(this.activity, this.activity.getString(R.string.max_tabs_warning), Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Creates a new tab and makes it the active one.
     *
     */
    public final CustomWebViewTab createTab() {
        // At 7 tabs nothing is built; a warning toast is shown and null returned.
        if (isWithinTabLimit()) {
            pendingNewTab = false;
            activeTab = new CustomWebViewTab(context, activity, uiController);
            activeTab.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            activeTab.applySettings();
            if (BrowserSettings.getInstance().isNightMode()) {
                activeTab.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color));
            }
            activeTab.setOnCreateContextMenuListener(contextMenuListener);
            activeTab.setDownloadListener(new NewTabDownloadListener(this));
            // Below API 17 a page's script reaches every public method of an added object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activeTab.addJavascriptInterface(new JavascriptBridge(), "jsToJava");
                activeTab.addJavascriptInterface(new ActivityHolder(activity), "mbrowser");
            }
            // The new tab replaces whatever tab was shown, and the old one stays in tabs.
            tabContainer.removeAllViews();
            tabContainer.addView(activeTab);
            if (BrowserSettings.getInstance().isNightMode()) {
                tabContainer.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color));
            }
            tabs.add(activeTab);
            // The new tab sits at the end of the list, so its index is count - 1.
            activeTabIndex = getTabCount() - 1;
            activity.refreshBottomBar();
            toolbarTouchListener.setTab(activeTab);
            return activeTab;
        }
        DebugLog.verbose("TabManager->createNewTab count=" + getTabCount());
        Toast.makeText(activity, activity.getString(R.string.max_tabs_warning), Toast.LENGTH_SHORT).show();
        return null;
    }

    public final CustomWebViewTab getActiveTab() {
        return this.activeTab;
    }

    /**
     * Get the current tab count.
     *
     */
    public final int getTabCount() {
        return tabs.size();
    }

    /**
     * Re-applies the current browser settings to every non-null tab; any exception is rethrown as
     * an AssertionError.
     */
    public final void resumeAllTabs() {
        try {
            for(Iterator iterator = tabs.iterator(); iterator.hasNext();) {
                CustomWebViewTab tab = (CustomWebViewTab)iterator.next();
                if(tab != null) {
                    tab.applySettings();
                }
            }
        }
        catch(Exception exception) {
            throw new AssertionError(exception);
        }
    }
    /**
     * Public entry to closeActiveTab; any exception that escapes is turned into an AssertionError.
     */
    public final void closeActiveTabSafely() {
        try {
            closeActiveTab();
        }
        catch(Exception exception) {
            throw new AssertionError(exception);
        }
    }

    private boolean isWithinTabLimit() {
        // Allows at most 7 tabs: with 7 in the list, creation is refused.
        return tabs.size() < 7;
    }

    /**
     * Tears down the tab at activeTabIndex: it is reloaded from the list, removed, stopped,
     * cleared, freed, detached from tabContainer and destroyed. Afterwards activeTab still refers
     * to the destroyed view until createTab or switchTab replaces it.
     */
    private void closeActiveTab() {
        try {
            if(getTabCount() > 0) {
                activeTab.stopLoading();
                if(activeTabIndex >= 0 && activeTabIndex < tabs.size()) {
                    activeTab = (CustomWebViewTab)tabs.get(activeTabIndex);
                    toolbarTouchListener.setTab(activeTab);
                    tabs.remove(activeTabIndex);
                }
                activeTab.stopLoading();
                activeTab.removeAllViews();
                activeTab.clearView();
                activeTab.clearHistory();
                activeTab.freeMemory();
                tabContainer.removeView(activeTab);
                activeTab.destroy();
                pendingNewTab = false;
            } else {
                pendingNewTab = false;
            }
        }
        catch(Exception exception) {
            // A failure during teardown is printed and swallowed, so the caller carries on.
            exception.printStackTrace();
        }
    }

    /**
     * Built during construction and each holds this manager, so they read the shared download
     * fields at click time.
     */
    private View.OnClickListener videoDownloadListener = new DownloadClickListener(this);
    private View.OnClickListener videoPlayListener = new PlayVideoClickListener(this);

    /**on create context menu listener*/
    private View.OnCreateContextMenuListener contextMenuListener = new WebViewContextMenuListener(this);

    /**
     * Handler for context menu items, handed to each ContextMenuDialog by
     * WebViewContextMenuListener.
     */
    MenuItem.OnMenuItemClickListener menuItemClickListener = new ContextMenuItemClickListener(this);

}
