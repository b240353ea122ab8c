/*
 * Drives the main screen's browsing features through BrowserMainActivity, TabManager and the
 * active CustomWebViewTab, with Robolectric as the host. Each test builds a fresh activity with
 * start(), then plays the WebView's part by calling the WebViewClient and WebChromeClient the tab
 * installed, in the order Android would. Results are read back from Robolectric shadows: last
 * loaded URL, started intents, latest dialogs and popups, and reload or back counts. TabManager is
 * reached through its static getInstance(), so tab state lives there rather than in the test, and
 * several tests idle the main looper at their end so snackbars they raised close before the next
 * test.
 */
package com.kk.browser.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.UrlUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browsing jobs, run from the main screen. The WebView fetches nothing under Robolectric, so
 * each test calls the tab's clients as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * Set by start(); the view lookups in the helpers below all go through it.
     */
    private BrowserMainActivity activity;

    /**
     * A null url gives a plain ACTION_MAIN launch; otherwise ACTION_VIEW with the address as data,
     * which the first tab loads (job1 asserts this). setup() runs the activity through create,
     * start and resume.
     */
    private void start(String url) {
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
        // Runs what the activity posted to the main looper while starting, so the first assertion
        // sees its effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The tab comes from TabManager's shared instance, so it follows every switch, close or new
     * tab made through the UI.
     */
    private static CustomWebViewTab tab() {
        return TabManager.getInstance().getActiveTab();
    }

    /**
     * Robolectric's WebView shadow keeps the clients the tab installed; calling them directly
     * stands in for the page events a real WebView would raise.
     */
    private static WebViewClient client(WebView view) { return shadowOf(view).getWebViewClient(); }

    private static WebChromeClient chrome(WebView view) { return shadowOf(view).getWebChromeClient(); }

    private TextView urlBar() {
        return (TextView) activity.findViewById(R.id.url_text_input1);
    }

    /** Loads a page as Android reports it: started, progress to 100, finished. */
    private static void pageLoads(CustomWebViewTab view, String url) {
        client(view).onPageStarted(view, url, null);
        chrome(view).onProgressChanged(view, 100);
        client(view).onPageFinished(view, url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the resource id the refresh button's current drawable was made from: title_cancel
     * while a page loads, title_refresh once it has finished.
     */
    private int refreshIcon() {
        return shadowOf(((android.widget.ImageView) activity.findViewById(R.id.button_refresh1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void job1_loadAddressOrSearchAndNavigate() {
        String page = "http://127.0.0.1:8080/page.html";
        start(page);
        CustomWebViewTab view = tab();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // Only onPageStarted has been called here, yet the refresh control already shows the
        // cancel icon.
        client(view).onPageStarted(view, page, null);
        assertEquals(R.drawable.title_cancel, refreshIcon());
        // At 50 % the progress bar is visible and the bar holds the address; after progress 100
        // and onPageFinished the bar is hidden and the address is replaced by the tab's title.
        chrome(view).onProgressChanged(view, 50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(R.drawable.title_cancel, refreshIcon());
        assertEquals(page, urlBar().getText().toString());
        chrome(view).onProgressChanged(view, 100);
        client(view).onPageFinished(view, page);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(R.drawable.title_refresh, refreshIcon());
        assertEquals(view.getTitle(), urlBar().getText().toString());

        // A search term goes to the engine's search address.
        activity.loadUrl("robolectric webview");
        // The input is not an address, so loadUrl turns it into the search URL built by
        // UrlUtils.buildSearchUrl for the same text.
        assertEquals(UrlUtils.buildSearchUrl(activity, "robolectric webview"), shadowOf(view).getLastLoadedUrl());

        // Refresh reloads a finished page; back goes back; home shows the home page.
        pageLoads(view, "http://127.0.0.1:8080/two.html");
        // The page has finished loading, so the refresh button reloads, and exactly one reload is
        // recorded.
        activity.findViewById(R.id.button_refresh1).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // The shadow reports no back history unless told otherwise; this lets the previous control
        // reach goBack.
        shadowOf(view).setCanGoBack(true);
        activity.findViewById(R.id.layout_previous).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        activity.findViewById(R.id.layout_home).performClick();
        assertTrue(TabManager.getInstance().isHomePage());
    }

    /**
     * Clicking the tabs control opens the switcher as a PopupWindow, and the application's shadow
     * hands back the one shown last.
     */
    private PopupWindow openSwitcher() {
        activity.findViewById(R.id.layout_tabs).performClick();
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /**
     * Each child of this container is one tab row; the tests below use a row's child 1 as its
     * close control.
     */
    private static ViewGroup rows(PopupWindow popup) {
        return (ViewGroup) popup.getContentView().findViewById(R.id.dismissable_container);
    }

    @Test
    public void job2_tabsOpenSwitchCloseByButtonAndSwipe() {
        start("http://127.0.0.1:8080/one.html");
        TabManager tabs = TabManager.getInstance();
        CustomWebViewTab first = tab();
        // The switcher's new-tab control adds a second tab, makes it active and shows the home
        // page in it.
        openSwitcher().getContentView().findViewById(R.id.newtab).performClick();
        assertEquals(2, tabs.getTabCount());
        CustomWebViewTab second = tab();
        assertTrue(tabs.isHomePage());

        // A row switches to its tab.
        rows(openSwitcher()).getChildAt(0).performClick();
        assertSame(first, tab());

        // The close control of the active row closes it; the other tab stays, the closed one is
        // destroyed.
        ((ViewGroup) rows(openSwitcher()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, tabs.getTabCount());
        assertSame(second, tab());
        assertTrue(shadowOf(first).wasDestroyCalled());

        // A swipe closes a tab too.
        tabs.createTab();
        // createTab added a third tab, so row 1 is now the new tab and row 0 is the second tab.
        View row = rows(openSwitcher()).getChildAt(1);
        View.OnTouchListener swipe = shadowOf(row).getOnTouchListener();
        long now = android.os.SystemClock.uptimeMillis();
        // Down at x 10, move and lift at x 400, 100 ms apart, is a horizontal drag of 390 px; the
        // two seconds of idling let the close run before the count is checked.
        swipe.onTouch(row, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onTouch(row, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 400, 10, 0));
        swipe.onTouch(row, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 400, 10, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, tabs.getTabCount());
        assertSame(second, tab());

        // Closing the last tab leaves a new home tab.
        ((ViewGroup) rows(openSwitcher()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, tabs.getTabCount());
        // Closing the only tab does not leave zero tabs: a different tab takes its place, on the
        // home page.
        assertTrue(tab() != second);
        assertTrue(tabs.isHomePage());
    }

    @Test
    public void tabLimitIsTheSwitchersAndClosingTheActiveTabSelectsItsNeighbour() {
        start(null);
        TabManager tabs = TabManager.getInstance();
        // createTab returns null once no more tabs can be made; the limit is seven, and the
        // switcher's new-tab control is then disabled.
        while (tabs.createTab() != null) {
        }
        assertEquals(7, tabs.getTabCount());
        assertFalse(openSwitcher().getContentView().findViewById(R.id.newtab).isEnabled());

        // getTabs must return TabManager's live list: the loop further down ends only because each
        // onTabClosed shrinks it.
        List all = tabs.getTabs();
        CustomWebViewTab first = (CustomWebViewTab) all.get(1);
        CustomWebViewTab third = (CustomWebViewTab) all.get(2);
        CustomWebViewTab fourth = (CustomWebViewTab) all.get(3);
        activity.onAction(102, 3 + 3);
        // The fourth tab in the list is closed while the third is active; the third stays selected
        // and the closed tab's WebView is destroyed.
        activity.onTabClosed(fourth);
        assertSame(third, tab());
        assertTrue(shadowOf(fourth).wasDestroyCalled());
        // Down to two tabs with the second active: closing it selects the first.
        while (all.size() > 3) {
            activity.onTabClosed((CustomWebViewTab) all.get(all.size() - 1));
        }
        // Closing index 0 leaves the list as [first, third], with third still active.
        activity.onTabClosed((CustomWebViewTab) all.get(0));
        assertSame(third, tab());
        activity.onTabClosed(third);
        assertSame(first, tab());
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    public void aBackgroundTabsTitleAndFinishActOnItsOwnPage() throws Exception {
        // Registers Android's browser bookmarks provider under the authority "browser", which the
        // history save in this test goes through.
        Robolectric.setupContentProvider(com.android.browser.BrowserBookmarksProvider.class, "browser");
        String backPage = "http://127.0.0.1:8080/back.html";
        start("http://127.0.0.1:8080/front.html");
        CustomWebViewTab front = tab();
        pageLoads(front, "http://127.0.0.1:8080/front.html");
        CustomWebViewTab back = TabManager.getInstance().createBackgroundTab();
        back.loadUrl(backPage);
        // The front tab is given a history entry before the background tab's events start.
        shadowOf(front).pushEntryToHistory("http://127.0.0.1:8080/front.html");
        String frontLoaded = shadowOf(front).getLastLoadedUrl();
        String bar = urlBar().getText().toString();

        // A background tab's load leaves the bar and progress to the front tab.
        client(back).onPageStarted(back, backPage, null);
        assertEquals(bar, urlBar().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        chrome(back).onReceivedTitle(back, "Back page");
        chrome(back).onProgressChanged(back, 100);
        client(back).onPageFinished(back, backPage);
        assertFalse(back.isLoading());
        // Finishing the background page makes the background tab load a javascript: URL, while the
        // front tab's last loaded URL stays as it was.
        assertTrue(shadowOf(back).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(frontLoaded, shadowOf(front).getLastLoadedUrl());

        String saved = null;
        for (int i = 0; i < 50 && saved == null; i++) {
            Thread.sleep(100);
            android.database.Cursor history = com.kk.browser.providers.BookmarkProvider.queryHistory(activity.getContentResolver());
            if (history.moveToFirst()) {
                saved = history.getString(history.getColumnIndexOrThrow("title")) + " " + history.getString(history.getColumnIndexOrThrow("url"));
            }
            history.close();
        }
        assertEquals("Back page " + backPage, saved);
    }

    /** What the page got back; Robolectric records a cancel on the result's shadow instead. */
    private static final class Answer implements JsResult.ResultReceiver {
        /**
         * "ok" for a plain JsResult, the typed text for a JsPromptResult; stays null if the result
         * was cancelled.
         */
        String value;

        @Override
        public void onJsResultComplete(JsResult result) {
            value = result instanceof JsPromptResult ? ((JsPromptResult) result).getStringResult() : "ok";
        }
    }

    /**
     * Records what the sign-in dialog does with the request instead of answering a server.
     */
    private static final class Auth extends HttpAuthHandler {
        String user, password;
        boolean cancelled;

        /**
         * Returning false tells the caller there are no stored credentials to reuse.
         */
        @Override public boolean useHttpAuthUsernamePassword() { return false; }

        @Override public void proceed(String user, String password) { this.user = user; this.password = password; }

        @Override public void cancel() { cancelled = true; }
    }

    /**
     * Presses a button of the latest AlertDialog, then idles so the click's posted work, such as
     * completing a JsResult, has run before the caller checks it.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void job3_pageDialogs() {
        start("http://127.0.0.1:8080/");
        CustomWebViewTab view = tab();
        WebChromeClient chrome = chrome(view);
        String url = "http://127.0.0.1:8080/";

        Answer alert = new Answer();
        // onJsAlert returns true, so the browser shows its own dialog with the page's message; OK
        // completes the result.
        assertTrue(chrome.onJsAlert(view, url, "Hello", new JsResult(alert)));
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ok", alert.value);

        Answer confirmed = new Answer();
        chrome.onJsConfirm(view, url, "Sure?", new JsResult(confirmed));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ok", confirmed.value);
        // A negative button and a cancel of the dialog both have to cancel the result; the shadow
        // records this as wasCancelled.
        JsResult refused = new JsResult(new Answer());
        chrome.onJsConfirm(view, url, "Sure?", refused);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(refused).wasCancelled());
        JsResult backedOut = new JsResult(new Answer());
        chrome.onJsConfirm(view, url, "Sure?", backedOut);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(backedOut).wasCancelled());

        Answer typed = new Answer();
        chrome.onJsPrompt(view, url, "Name?", "x", new JsPromptResult(typed));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt dialog's input starts with the page's default text "x"; what the user types
        // there is what the page receives.
        EditText input = (EditText) prompt.findViewById(R.id.JavaScriptPromptInput);
        assertEquals("x", input.getText().toString());
        input.setText("Ann");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann", typed.value);
        JsPromptResult cancelled = new JsPromptResult(new Answer());
        chrome.onJsPrompt(view, url, "Name?", "", cancelled);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        JsPromptResult backed = new JsPromptResult(new Answer());
        chrome.onJsPrompt(view, url, "Name?", "", backed);
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        // Calls the dialog's cancel listener directly, as a back press would, rather than a
        // button.
        shadowOf(back).getOnCancelListener().onCancel(back);
        assertTrue(shadowOf(backed).wasCancelled());

        Auth signIn = new Auth();
        client(view).onReceivedHttpAuthRequest(view, signIn, "127.0.0.1", "site");
        AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) auth.findViewById(R.id.username_edit)).setText("me");
        ((EditText) auth.findViewById(R.id.password_edit)).setText("secret");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("me", signIn.user);
        assertEquals("secret", signIn.password);
        Auth notSignedIn = new Auth();
        client(view).onReceivedHttpAuthRequest(view, notSignedIn, "127.0.0.1", "site");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(notSignedIn.cancelled);

        final boolean[] sslCancelled = new boolean[1];
        // Passing a null SslError still has to end in cancel, and the call happens during
        // onReceivedSslError itself with no dialog to answer.
        client(view).onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                sslCancelled[0] = true;
            }
        }, null);
        assertTrue(sslCancelled[0]);
    }

    @Test
    public void job4_outsideLinksStartIntentsAndWindowOpenOpensATab() {
        start("http://127.0.0.1:8080/");
        CustomWebViewTab view = tab();
        WebViewClient client = client(view);
        // Each pair is a link and the data string of the intent it must start. The sms: links
        // become smsto: with any query dropped, for example sms:123?body=hi gives smsto:123, and
        // the intent: link becomes its zxing scheme URL.
        String[][] links = {
                { "tel:123", "tel:123" },
                { "mailto:a@example.com", "mailto:a@example.com" },
                { "sms:123?body=hi", "smsto:123" },
                { "sms:+351912345678", "smsto:+351912345678" },
                { "market://details?id=com.example", "market://details?id=com.example" },
                { "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end", "zxing://scan/" },
        };
        for (String[] link : links) {
            // Returning true means the browser took the link; it must also have started exactly
            // one activity intent for it.
            assertTrue(link[0], client.shouldOverrideUrlLoading(view, link[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(link[0], started);
            assertEquals(link[1], started.getDataString());
        }
        // An ordinary http address returns false, leaving the WebView to load it, and starts
        // nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:8080/next.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no app to take it, such a link does nothing and the browser stays up.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "geo:0,0?q=lisbon"));
        shadowOf(activity.getApplication()).checkActivities(false);

        // A new window request carries a WebViewTransport in message.obj; onCreateWindow has to
        // open a tab, make it active and put its WebView into the transport.
        Message message = Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()));
        WebView.WebViewTransport transport = view.new WebViewTransport();
        message.obj = transport;
        assertTrue(chrome(view).onCreateWindow(view, false, true, message));
        assertEquals(2, TabManager.getInstance().getTabCount());
        assertSame(tab(), transport.getWebView());
    }

    /**
     * Sets the hit test result the long press will see and builds the context menu, which the
     * browser shows as an AlertDialog.
     */
    private AlertDialog longPress(CustomWebViewTab view, int type, String url) {
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        view.createContextMenu(new ContextMenuBuilder(activity));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(CustomWebViewTab view, int type, String url, int item) {
        shadowOf(longPress(view, type, url)).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void job5_contextMenuItems() {
        start("http://127.0.0.1:8080/");
        TabManager tabs = TabManager.getInstance();
        CustomWebViewTab view = tab();
        String link = "http://127.0.0.1:8080/link.html";
        // A link gives seven menu items and an unknown target only one; the items used below are
        // chosen by index.
        CharSequence[] items = shadowOf(longPress(view, WebView.HitTestResult.SRC_ANCHOR_TYPE, link)).getItems();
        assertEquals(7, items.length);
        assertEquals(1, shadowOf(longPress(view, WebView.HitTestResult.UNKNOWN_TYPE, null)).getItems().length);

        // Item 0 on a link loads it in the same tab.
        choose(view, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 0);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());

        // Item 1 on an image opens a new tab, which becomes active and loads the image address.
        choose(view, WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:8080/a.png", 1);
        assertEquals(2, tabs.getTabCount());
        assertEquals("http://127.0.0.1:8080/a.png", shadowOf(tab()).getLastLoadedUrl());

        CustomWebViewTab active = tab();
        int anchor = WebView.HitTestResult.SRC_ANCHOR_TYPE;
        // Item 2 opens the link in a new tab behind the current one: three tabs, the same active
        // tab, and the new tab at index 2 loads the link.
        choose(active, anchor, link, 2);
        assertEquals(3, tabs.getTabCount());
        assertSame(active, tab());
        assertEquals(link, shadowOf((WebView) tabs.getTabs().get(2)).getLastLoadedUrl());

        // Item 3 puts the link on the clipboard as the primary clip's first item.
        choose(active, anchor, link, 3);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Item 4 starts a chooser whose EXTRA_INTENT carries the link as EXTRA_TEXT.
        choose(active, anchor, link, 4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Item 5 downloads; every started service is drained and at least one must be a
        // DownloadService.
        choose(active, anchor, "http://127.0.0.1:8080/file.zip", 5);
        boolean downloading = false;
        for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            downloading |= service.getComponent().getClassName().endsWith(".DownloadService");
        }
        assertTrue(downloading);
        // Lets the download snackbar hide here rather than in a later test.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void job6_fileUploadAndFullScreenVideo() {
        start("http://127.0.0.1:8080/");
        CustomWebViewTab view = tab();
        // Holds the array the page's file callback receives.
        final Uri[][] chosen = new Uri[1][];
        assertTrue(chrome(view).onShowFileChooser(view, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null));
        // The file chooser goes out through startActivityForResult; feeding back RESULT_OK with a
        // data Uri must reach the callback as a one-element array.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://com.example.files/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);

        final boolean[] hidden = new boolean[1];
        View video = new View(activity);
        // The video view is put into a FullscreenContainer added directly to the window's decor
        // view.
        chrome(view).onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertTrue(video.getParent() instanceof FullscreenContainer);
        assertSame(activity.getWindow().getDecorView(), ((View) video.getParent()).getParent());
        // Back while the video is shown hides it: the callback runs and the container is removed
        // from the decor view.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(video.getParent().getParent());
    }

    @Test
    public void job7_failedPageShowsTheOfflinePage() throws Exception {
        start("http://127.0.0.1:9/missing.html");
        CustomWebViewTab view = tab();
        String failed = "http://127.0.0.1:9/missing.html";
        // The failed address and the language are passed to the offline page as query parameters.
        String offline = "file:///data/data/com.kk.browser/files/out_time_page/index.html?url=" + failed + "&lang=en";
        // A connection error on the failed address makes the tab load the offline page from the
        // app's files directory.
        client(view).onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", failed);
        assertEquals(offline, shadowOf(view).getLastLoadedUrl());

        // The app's out_time_page.zip asset must contain out_time_page/index.html, the file the
        // offline URL points to.
        ZipInputStream zip = new ZipInputStream(activity.getAssets().open("out_time_page.zip"));
        boolean page = false;
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            page |= entry.getName().equals("out_time_page/index.html");
        }
        assertTrue(page);

        // Refresh on the offline page loads the failed address again.
        pageLoads(view, offline);
        // The offline page is now the current history entry, so refresh has to load the failed
        // address again instead of reloading the offline page.
        shadowOf(view).pushEntryToHistory(offline);
        activity.findViewById(R.id.button_refresh1).performClick();
        assertEquals(failed, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void job8_scrollingHidesAndShowsTheBars() {
        start("http://127.0.0.1:8080/long.html");
        CustomWebViewTab view = tab();
        pageLoads(view, "http://127.0.0.1:8080/long.html");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The upper bar whose visibility follows the direction of the finger.
        View bar = activity.findViewById(R.id.topbar_layout_inner1);
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();

        // With the page scrolled to 600, the finger moves up 200 px (y 500 to 300); after 100 ms
        // the bar is gone.
        view.scrollTo(0, 600);
        long now = android.os.SystemClock.uptimeMillis();
        touch.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        touch.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());

        // Back at the top, the finger moves down 200 px (y 300 to 500); the bar is visible at
        // once, with no idling in between.
        view.scrollTo(0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        now = android.os.SystemClock.uptimeMillis();
        touch.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        touch.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void urlBarPastePopupPastesStyledTextAndCloses() {
        start(null);
        // A fresh TabAutoCompleteTextView is attached to the content view so it can show its
        // popup.
        TabAutoCompleteTextView bar = new TabAutoCompleteTextView(activity, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar);
        SpannableString copied = new SpannableString("http://127.0.0.1:8080/copied.html");
        // Only the text counts: the bold span on the first four characters is not part of the
        // assertion, which compares plain strings.
        copied.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", copied));
        // A long click opens the bar's paste popup; its paste control fills the bar with the
        // clipboard text and closes the popup.
        bar.performLongClick();
        assertTrue(bar.popupWindow.isShowing());
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.paste).performClick();
        assertEquals(copied.toString(), bar.getText().toString());
        assertFalse(bar.popupWindow.isShowing());
    }

    @Test
    public void navWebViewTakesTouches() {
        start(null);
        CustomWebViewNav nav = new CustomWebViewNav(activity, null);
        long now = android.os.SystemClock.uptimeMillis();
        // A one-finger press turns the zoom controls off on its way to the WebView.
        nav.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(nav.getSettings().getBuiltInZoomControls());
    }

    /**
     * The browser's own download provider; each queued download is one row there.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://com.kk.browser.downloads/downloads");

    /**
     * Counts rows in the download provider, closing the cursor before returning.
     */
    private static int downloads(Context context) {
        android.database.Cursor rows = context.getContentResolver().query(DOWNLOADS, new String[] { "uri" }, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    @Test
    public void downloadDialogTakesAnOddNameQueuesTheImageAddressAndCountsExternalSpace() {
        start("http://127.0.0.1:8080/");
        // External storage is reported mounted, and its StatFs is registered with 1000 for the
        // total, free and available block counts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        TabManager tabs = TabManager.getInstance();
        // The file name in the dialog keeps the literal percent sign: "100%.zip", not a decoded
        // name.
        tabs.handleDownload("http://127.0.0.1:8080/files/100%.zip", "application/zip", 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100%.zip", ((TextView) dialog.findViewById(R.id.txv_file_name)).getText().toString());

        String image = "http://127.0.0.1:8080/a.png";
        // With only an encoded url parameter the shown name is "img"; with w=1 before a raw url
        // parameter it is "100%.png".
        tabs.handleDownload("http://127.0.0.1:8080/img?url=" + Uri.encode(image), "image/png", 10);
        assertEquals("img", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txv_file_name)).getText().toString());
        tabs.handleDownload("http://127.0.0.1:8080/img?w=1&url=http://127.0.0.1:8080/100%.png", "image/png", 10);
        assertEquals("100%.png", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txv_file_name)).getText().toString());
        tabs.handleDownload("http://127.0.0.1:8080/img?w=1&url=" + Uri.encode(image), "image/png", 10);
        // Counted before OK, so the final check covers both the OK click and the confirm listener.
        int before = downloads(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        android.database.Cursor rows = activity.getContentResolver().query(DOWNLOADS, new String[] { "uri" }, null, null, null);
        // The newest row's uri must be the decoded image address, not the img?w=1&url=... address
        // given to handleDownload.
        rows.moveToLast();
        assertEquals(image, rows.getString(0));
        rows.close();

        // Calling the confirm listener with a null view adds a second row.
        new TabManagerDownloadConfirmListener(tabs).onClick(null);
        assertEquals(before + 2, downloads(activity));
        // Lets the download snackbar hide here rather than in a later test.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void leavingFullScreenGivesThePageItsMarginsBack() {
        start("http://127.0.0.1:8080/page.html");
        pageLoads(tab(), "http://127.0.0.1:8080/page.html");
        // Action 99 with argument 2 is sent twice; the web area then has to carry 36 dp top and 50
        // dp bottom margins, converted with dpToPx so the check holds at any screen density.
        activity.onAction(99, 2);
        activity.onAction(99, 2);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.center_Layout_brow).getLayoutParams();
        assertEquals(AppUtils.dpToPx(activity, 36f), margins.topMargin);
        assertEquals(AppUtils.dpToPx(activity, 50f), margins.bottomMargin);
    }
}
