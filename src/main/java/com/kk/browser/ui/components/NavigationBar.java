/*
 * Controls the browser chrome: a top menu bar with portrait and landscape variants, a bottom
 * navigation bar, a floating bubble that replaces the bars in full screen, and a content view that
 * slides between 0 and 42 dp. The host passes in its views through the set methods, then calls
 * attach and bindClickListeners, which wire each view to NavBarClickListener or
 * TopBarClickListener. Those listeners and the other helpers read and write the package-private
 * fields, above all currentWebView, which is re-read from the tab manager before many uses, and
 * topBarState, which picks the refresh icon's look and action.
 */
package com.kk.browser.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.menu.BookmarkMenu;
import com.kk.browser.menu.MenuActionListener;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSearchChActivity;
import com.kk.browser.ui.activities.BrowserSearchEnActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.ui.activities.NavTabPopup;
import com.kk.browser.ui.activities.QuickSettingPopup;
import com.kk.browser.ui.theme.ThemeListener;
import com.kk.browser.ui.theme.ViewThemeHelper;
import com.kk.browser.utils.AnimationFactory;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.DebugLog;

public final class NavigationBar implements ThemeListener {
    /**
     * Set by attach. It is package-private, like the other unmarked fields, so the helper classes
     * in this package can reach it.
     */
    BrowserMainActivity activity = null;
    /**
     * Kept so collapseBars and onOrientationChange can hide an open popup; each open builds a new
     * one.
     */
    private QuickSettingPopup quickSettingsPopup = null;
    private NavTabPopup navWindowsPopup = null;
    TabManager tabController = null;
    private UrlTitleCallback tabPopup = null;
    Context context = null;
    BookmarkMenu bookmarkMenu = null;
    ImageView backIcon;
    ImageView refreshIcon;
    ImageView bubbleIcon;
    CustomWebViewTab currentWebView = null;
    private ImageView windowsIcon;
    private ImageView settingIcon;
    private ImageView homeIcon;
    private ImageView forwardIcon;
    ImageView refreshIconAlt;
    LinearLayout portraitUrlLayout;
    private LinearLayout topBarLayout;
    LinearLayout topSearchLayout;
    private LinearLayout bottomBarLayout;
    LinearLayout topMenuLayout;
    LinearLayout topUrlLayout;
    private LinearLayout portraitMenuBar;
    LinearLayout portraitSearchLayout;
    LinearLayout portraitMenuLayout;
    LinearLayout landscapeNavLayout;
    LinearLayout landscapeQuickLayout;
    LinearLayout landscapeSearchLayout;
    private LinearLayout landscapeMenuBar;
    LinearLayout landscapeMenuLayout;
    LinearLayout landscapeUrlLayout;
    LinearLayout portraitNavLayout;
    LinearLayout portraitQuickLayout;
    LinearLayout backLayout;
    LinearLayout forwardLayout;
    LinearLayout homeLayout;
    LinearLayout backLayoutAlt;
    LinearLayout forwardLayoutAlt;
    LinearLayout homeLayoutAlt;
    private TextView urlText;
    private TextView urlTextAlt;
    private TextView windowCountText;
    private TextView windowCountTextAlt;
    private ImageView backIconAlt;
    private ImageView forwardIconAlt;
    private Animation slideAnimation;
    /**
     * Top menu bar state as last set by setTopBarVisible or collapseBars. setBarsVisible does not
     * change it.
     */
    private boolean topBarShown = true;
    /**
     * Guards the bottom bar animations, so a portrait show or any hide runs only on a real state
     * change.
     */
    private boolean bottomBarShown = true;
    private boolean menuBarShown = true;
    private boolean fullscreenFlag = false;
    /**
     * When false, the portrait top bar skips its show animation; collapseBars turns it back on.
     */
    private boolean barAnimationEnabled = true;
    private long lastHideTime = 0L;
    /**
     * Refresh mode read by updateTopBarIcon, updateNavigation and TopBarClickListener. In mode 1
     * the icon cancels a running load and the URL is shown, mode 2 reloads, and mode 0 shows a
     * plain refresh icon whose click does nothing.
     */
    int topBarState = 0;
    View contentView;
    private int defaultContentHeight = 84;
    /**
     * Current pixel height of the content view, written on each frame by ToolbarHeightAnimation.
     */
    int contentHeight = 84;
    /**
     * Guards showBars and hideBars, so a second call in the same direction does not restart the
     * slide.
     */
    private boolean barsVisible = true;
    /**
     * One params object shared with ToolbarHeightAnimation and resetContentHeight; each change
     * takes effect only when it is set on contentView again.
     */
    LinearLayout.LayoutParams contentLayoutParams;
    MenuActionListener menuActions = new BrowserMenuActions(this);
    private Handler hideHandler = new DelayedBarHideHandler(this);
    private OnClickListener topBarClickListener = new TopBarClickListener(this);
    private OnClickListener navBarClickListener = new NavBarClickListener(this);

    public NavigationBar(Context context) {
        this.context = context;
        // Full width, natural height, pinned to the top; only the height is changed later, by the
        // slide and by resetContentHeight.
        this.contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.contentLayoutParams.gravity = Gravity.TOP;
        this.bookmarkMenu = new BookmarkMenu(context);
    }

    /**
     * Slides the content view open or closed over 42 dp. A running slide is cleared first so two
     * animations never write the height at once. ToolbarHeightAnimation adds its second value
     * scaled by time. A show therefore runs from 0 up by heightPx over 400 ms. A hide starts at
     * heightPx and adds -heightPx: with heightPx 84 the height goes 84, then 42, then 0 within 100
     * ms. setContentView must have run first.
     */
    private void animateContentHeight(boolean show) {
        int heightPx = AppUtils.dpToPx(this.context, 42.0F);
        float startHeight;
        float endHeight;
        long duration;

        if (this.slideAnimation != null) {
            this.contentView.clearAnimation();
            this.slideAnimation = null;
        }

        if (show) {
            startHeight = 0.0F;
            endHeight = heightPx;
            duration = 400L;
        } else {
            startHeight = heightPx;
            endHeight = -heightPx;
            duration = 100L;
        }

        this.slideAnimation = new ToolbarHeightAnimation(this, startHeight, endHeight);
        this.slideAnimation.setDuration(duration);
        this.contentView.startAnimation(this.slideAnimation);
    }

    /**
     * Swaps the forward icons in both layouts between normal and disabled art, using moon
     * drawables in night mode. It also sets forwardLayout's enabled flag, which onThemeChanged
     * later reads to pick icons. It does nothing until setBackButtons has supplied forwardIcon.
     */
    private void updateForwardButtons(boolean enabled) {
        boolean moonMode;
        if (this.forwardIcon != null) {
            if (enabled) {
                moonMode = BrowserSettings.getInstance().isNightMode();
                if (moonMode) {
                    this.forwardIcon.setImageResource(R.drawable.moon_btn_next);
                    this.forwardIconAlt.setImageResource(R.drawable.moon_btn_next);
                } else {
                    this.forwardIcon.setImageResource(R.drawable.ic_btn_next);
                    this.forwardIconAlt.setImageResource(R.drawable.ic_btn_next);
                }
                forwardLayout.setEnabled(true);
            } else {
                moonMode = BrowserSettings.getInstance().isNightMode();
                if (moonMode) {
                    this.forwardIcon.setImageResource(R.drawable.moon_btn_next_dis);
                    this.forwardIconAlt.setImageResource(R.drawable.moon_btn_next_dis);
                } else {
                    this.forwardIcon.setImageResource(R.drawable.ic_btn_next_dis);
                    this.forwardIconAlt.setImageResource(R.drawable.ic_btn_next_dis);
                }
                forwardLayout.setEnabled(false);
            }
        }
    }

    /**
     * Same scheme for the back icons, but both back layouts are enabled or disabled together. Once
     * backIcon is set, backIconAlt and both back layouts must be set as well.
     */
    private void updateBackButtons(boolean enabled) {
        boolean moonMode;
        if (this.backIcon != null) {
            if (enabled) {
                moonMode = BrowserSettings.getInstance().isNightMode();
                if (moonMode) {
                    this.backIcon.setImageResource(R.drawable.moon_btn_prev);
                    this.backIconAlt.setImageResource(R.drawable.moon_btn_prev);
                } else {
                    this.backIcon.setImageResource(R.drawable.ic_btn_prev);
                    this.backIconAlt.setImageResource(R.drawable.ic_btn_prev);
                }
                backLayout.setEnabled(true);
                backLayoutAlt.setEnabled(true);
            } else {
                moonMode = BrowserSettings.getInstance().isNightMode();
                if (moonMode) {
                    this.backIcon.setImageResource(R.drawable.moon_btn_prev_dis);
                    this.backIconAlt.setImageResource(R.drawable.moon_btn_prev_dis);
                } else {
                    this.backIcon.setImageResource(R.drawable.ic_btn_prev_dis);
                    this.backIconAlt.setImageResource(R.drawable.ic_btn_prev_dis);
                }
                backLayout.setEnabled(false);
                backLayoutAlt.setEnabled(false);
            }
        }
    }

    /**
     * Opens the Chinese or English search screen, chosen by the activity's locale. The current
     * page URL is passed as the "url" extra when the tab has one; a null URL sends no extras.
     */
    final void openSearchPage() {
        Activity hostActivity = this.activity;
        String pageUrl = this.currentWebView.getUrl();
        Intent intent = new Intent(hostActivity, AppUtils.isChineseLocale(hostActivity) ? BrowserSearchChActivity.class : BrowserSearchEnActivity.class);
        if (pageUrl != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", pageUrl);
            intent.putExtras(bundle);
        }
        hostActivity.startActivity(intent);
    }

    /**
     * Bars may hide when off the home page on a tab that is not pinned, or always in full screen.
     * Because && binds tighter than ||, full screen alone is enough, even on the home page.
     */
    private boolean shouldHideBars() {
        return !tabController.isHomePage() && !tabController.getActiveTab().isToolbarPinned()
                || BrowserSettings.getInstance().isFullScreen();
    }

    /**
     * Hides the menu bar: both variants in full screen, otherwise only the one for the current
     * orientation. It also re-enables the show animation and hides any open popup, but leaves the
     * popup fields set.
     */
    private void collapseBars() {
        int orientation = this.activity.getResources().getConfiguration().orientation;
        this.activity.updateFullscreen();
        if (BrowserSettings.getInstance().isFullScreen()) {
            this.portraitMenuBar.setVisibility(View.GONE);
            this.landscapeMenuBar.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitMenuBar.setVisibility(View.GONE);
        } else {
            this.landscapeMenuBar.setVisibility(View.GONE);
        }
        this.topBarShown = false;
        this.barAnimationEnabled = true;
        if (this.quickSettingsPopup != null) {
            this.quickSettingsPopup.hide();
        }
        if (this.navWindowsPopup != null) {
            this.navWindowsPopup.hide();
        }
    }

    public final void showBars() {
        if (!this.barsVisible) {
            this.barsVisible = true;
            this.animateContentHeight(true);
        }
    }

    /**
     * Rebuilds bar visibility for a new orientation, after hiding the popups and clearing their
     * references. In full screen, either orientation hides the bars and shows the bubble.
     * Otherwise portrait shows its menu bar and the bottom bar. Landscape shows its own menu bar,
     * asks the activity for negative web view margins and hides the bottom bar, which happens only
     * off the home page. The home page then always hides the bubble, and an open bookmark menu is
     * dismissed.
     */
    public final void onOrientationChange(int orientation) {
        if (quickSettingsPopup != null) {
            this.quickSettingsPopup.hide();
            this.quickSettingsPopup = null;
        }
        if (navWindowsPopup != null) {
            navWindowsPopup.hide();
            navWindowsPopup = null;
        }
        currentWebView = tabController.getActiveTab();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (BrowserSettings.getInstance().isFullScreen()) {
                setBarsShown(false);
                setBubbleVisible(true);
            } else {
                portraitMenuBar.setVisibility(View.VISIBLE);
                landscapeMenuBar.setVisibility(View.GONE);
                setBottomBarVisible(true);
                if (!tabController.isHomePage()) {
                    activity.updateFullscreen();
                }
            }
        } else {
            if (BrowserSettings.getInstance().isFullScreen()) {
                setBarsShown(false);
                setBubbleVisible(true);
            } else {
                portraitMenuBar.setVisibility(View.GONE);
                landscapeMenuBar.setVisibility(View.VISIBLE);
                activity.setWebViewMarginsNegative();
                setBottomBarVisible(false);
            }
        }
        if (tabController.isHomePage()) {
            setBubbleVisible(false);
        }
        if (bookmarkMenu.isShowing()) {
            bookmarkMenu.dismiss();
        }
        com.kk.browser.utils.DebugLog.debug("onOrientationChange para=" + orientation);
    }

    /**
     * Posts a delayed top-bar hide. Pending code-1 messages are removed before sending, so only
     * the latest request stays queued: two calls with 3000 made one second apart hide the bar 3 s
     * after the second call.
     */
    public final void scheduleAutoHide(long delayMillis) {
        Message message = Message.obtain(hideHandler, 1);
        hideHandler.removeMessages(1);
        hideHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * The slide animation and resetContentHeight both work on this view, so it must be set before
     * either runs.
     */
    public final void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public final void setTopBarIcons(ImageView refreshIcon, ImageView refreshIconAlt,
                                     ImageView bubbleIcon) {
        this.refreshIcon = refreshIcon;
        this.refreshIconAlt = refreshIconAlt;
        this.bubbleIcon = bubbleIcon;
    }

    public final void setBottomBarLayout(LinearLayout bottomBar) {
        this.bottomBarLayout = bottomBar;
    }

    public final void setBackButtons(LinearLayout backLayout, LinearLayout forwardLayout, LinearLayout homeLayout, ImageView backIcon, ImageView forwardIcon) {
        this.backLayout = backLayout;
        this.forwardLayout = forwardLayout;
        this.homeLayout = homeLayout;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
    }

    public final void setTopLayouts(LinearLayout topMainLayout, LinearLayout searchLayout, LinearLayout menuLayout, LinearLayout urlLayout) {
        this.topBarLayout = topMainLayout;
        this.topSearchLayout = searchLayout;
        this.topMenuLayout = menuLayout;
        this.topUrlLayout = urlLayout;
    }

    public final void setPortraitLayouts(LinearLayout menuBar, LinearLayout searchLayout, LinearLayout menuLayout, LinearLayout urlLayout, LinearLayout navLayout, LinearLayout quickLayout) {
        this.portraitMenuBar = menuBar;
        this.portraitSearchLayout = searchLayout;
        this.portraitMenuLayout = menuLayout;
        this.portraitUrlLayout = urlLayout;
        this.portraitNavLayout = navLayout;
        this.portraitQuickLayout = quickLayout;
    }

    public final void setTextViews(TextView urlText, TextView urlTextAlt, TextView windowCountText, TextView windowCountTextAlt) {
        this.urlText = urlText;
        this.urlTextAlt = urlTextAlt;
        this.windowCountText = windowCountText;
        this.windowCountTextAlt = windowCountTextAlt;
    }

    /**
     * Must run before any method that reads activity or tabController, which is most of them.
     */
    public final void attach(BrowserMainActivity activity, TabManager tabController) {
        this.activity = activity;
        this.tabController = tabController;
        this.tabPopup = null;
    }

    /**
     * A null URL or one starting with file: clears the field, so local pages show no address.
     * setTextViews must have run first.
     */
    public final void setUrlText(String tabUrl) {
        DebugLog.verbose("setUrlEditText:--->url=" + tabUrl);
        if (tabUrl != null && this.urlText != null && !tabUrl.startsWith("file:")) {
            this.urlText.setText(tabUrl);
        } else {
            this.urlText.setText(null);
        }
    }

    /**
     * Showing animates the menu bar for the current orientation, in portrait only when
     * barAnimationEnabled, then has the activity update full screen. Hiding goes through
     * shouldHideBars, so on the home page outside full screen, or on a pinned tab, it does
     * nothing. A show leaves topBarShown unchanged; setTopBarVisible sets it.
     */
    public final void setBarsVisible(boolean visible) {
        int orientation;
        if (visible) {
            orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (barAnimationEnabled) {
                    portraitMenuBar.startAnimation(AnimationFactory.getInstance().getTopBarShowAnimation());
                }
                portraitMenuBar.setVisibility(View.VISIBLE);
            } else {
                landscapeMenuBar.startAnimation(AnimationFactory.getInstance().getTopBarShowAnimation());
                landscapeMenuBar.setVisibility(View.VISIBLE);
            }
            activity.updateFullscreen();
        } else if (shouldHideBars()) {
            collapseBars();
        }
    }

    /**
     * Pairs with showBars. The flag flips before the slide starts, so a repeat call in the same
     * direction made while the slide runs is ignored.
     */
    public final void hideBars() {
        if (this.barsVisible) {
            this.barsVisible = false;
            this.animateContentHeight(false);
        }
    }

    /**
     * Registration makes onThemeChanged reachable. That method reads these icons, the back and
     * forward views and the tab manager, so those must be set before a theme change arrives.
     */
    public final void setBottomBarIcons(ImageView settingIcon, ImageView homeIcon, ImageView windowsIcon) {
        this.settingIcon = settingIcon;
        this.homeIcon = homeIcon;
        this.windowsIcon = windowsIcon;
        ViewThemeHelper.registerListener(this);
    }

    public final void setBackButtonsAlt(LinearLayout backLayout, LinearLayout forwardLayout, LinearLayout homeLayout, ImageView backIcon, ImageView forwardIcon) {
        this.backLayoutAlt = backLayout;
        this.forwardLayoutAlt = forwardLayout;
        this.homeLayoutAlt = homeLayout;
        this.backIconAlt = backIcon;
        this.forwardIconAlt = forwardIcon;
    }

    public final void setLandscapeLayouts(LinearLayout menuBar, LinearLayout navLayout, LinearLayout quickLayout, LinearLayout searchLayout, LinearLayout menuLayout, LinearLayout urlLayout) {
        this.landscapeMenuBar = menuBar;
        this.landscapeNavLayout = navLayout;
        this.landscapeQuickLayout = quickLayout;
        this.landscapeSearchLayout = searchLayout;
        this.landscapeMenuLayout = menuLayout;
        this.landscapeUrlLayout = urlLayout;
    }

    /**
     * In portrait a show runs only while the bar is hidden. In landscape the bar is shown only on
     * the home page, and there the animation plays even if the bar is already up. A hide needs
     * both the rule below and a bar that is currently shown, so repeated hides do not animate
     * again.
     */
    public final void setBottomBarVisible(boolean visible) {
        boolean shouldHide;
        int orientation;
        if (visible) {
            orientation = this.activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!this.bottomBarShown) {
                    this.bottomBarLayout.startAnimation(AnimationFactory.getInstance().getBottomBarShowAnimation());
                    this.bottomBarLayout.setVisibility(View.VISIBLE);
                    this.bottomBarShown = true;
                }
            } else if (this.tabController.isHomePage()) {
                this.bottomBarLayout.startAnimation(AnimationFactory.getInstance().getBottomBarShowAnimation());
                this.bottomBarLayout.setVisibility(View.VISIBLE);
                this.bottomBarShown = true;
            }
        } else {
            // The bottom bar only hides off the home page, in full screen or in landscape
            shouldHide = !this.tabController.isHomePage() && (BrowserSettings.getInstance().isFullScreen() ||
                    this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (shouldHide && this.bottomBarShown) {
                this.bottomBarLayout.startAnimation(AnimationFactory.getInstance().getBottomBarHideAnimation());
                this.bottomBarLayout.setVisibility(View.GONE);
                this.bottomBarShown = false;
            }
        }
    }

    /**
     * Only stores the mode; nothing is redrawn until updateTopBarIcon or updateNavigation runs.
     */
    public final void setTopBarState(int state) {
        this.topBarState = state;
    }

    /**
     * Turns off the portrait show animation until the next collapseBars turns it back on.
     */
    public final void disableBarAnimation() {
        this.barAnimationEnabled = false;
    }

    /**
     * A show calls setBarsVisible only when the flag says the bar is hidden, so a bar that is
     * already up is not animated again. A hide collapses only when shouldHideBars allows it, yet
     * topBarShown is cleared in both cases. A later show then runs setBarsVisible even if the bar
     * never went away.
     */
    public final void setTopBarVisible(boolean visible) {
        if (visible) {
            if (!this.topBarShown) {
                this.setBarsVisible(true);
            }
            this.topBarShown = true;
        } else {
            if (this.topBarShown && this.shouldHideBars()) {
                this.collapseBars();
            }
            this.topBarShown = false;
        }
    }

    /**
     * Snaps the content view to 0 height at once, with no slide; barsVisible and contentHeight
     * keep their values.
     */
    public final void resetContentHeight() {
        contentLayoutParams.height = 0;
        contentView.setLayoutParams(contentLayoutParams);
    }

    /**
     * Navigation is refreshed first, then the icons are redrawn for "day" or "moon"; any other
     * theme name changes no icons. The back and forward drawables follow each layout's enabled
     * flag, so the disabled look carries over a theme switch.
     */
    @Override
    public final void onThemeChanged(String theme) {
        this.updateNavigation();
        if ("day".equals(theme)) {
            if (this.backLayout.isEnabled()) {
                this.backIcon.setImageResource(R.drawable.ic_btn_prev);
            } else {
                this.backIcon.setImageResource(R.drawable.ic_btn_prev_dis);
            }
            if (this.forwardLayout.isEnabled()) {
                this.forwardIcon.setImageResource(R.drawable.ic_btn_next);
            } else {
                this.forwardIcon.setImageResource(R.drawable.ic_btn_next_dis);
            }
            this.settingIcon.setImageResource(R.drawable.ic_btn_setting);
            this.homeIcon.setImageResource(R.drawable.ic_btn_home);
            this.windowsIcon.setImageResource(R.drawable.ic_btn_windows);
        } else if ("moon".equals(theme)) {
            if (this.backLayout.isEnabled()) {
                this.backIcon.setImageResource(R.drawable.moon_btn_prev);
            } else {
                this.backIcon.setImageResource(R.drawable.moon_btn_prev_dis);
            }
            if (this.forwardLayout.isEnabled()) {
                this.forwardIcon.setImageResource(R.drawable.moon_btn_next);
            } else {
                this.forwardIcon.setImageResource(R.drawable.moon_btn_next_dis);
            }
            this.settingIcon.setImageResource(R.drawable.moon_btn_setting);
            this.homeIcon.setImageResource(R.drawable.moon_btn_home);
            this.windowsIcon.setImageResource(R.drawable.moon_btn_windows);
        }

    }

    /**
     * Top bar first, then bottom bar, each through its own guards. On the home page outside full
     * screen, a hide therefore leaves both bars up.
     */
    public final void setBarsShown(boolean visible) {
        if (visible) {
            this.setTopBarVisible(true);
            this.setBottomBarVisible(true);
        } else {
            this.setTopBarVisible(false);
            this.setBottomBarVisible(false);
        }
    }

    /**
     * Needs every view from setBackButtons, setBackButtonsAlt, setPortraitLayouts,
     * setLandscapeLayouts, setTopLayouts and setTopBarIcons, since each one is dereferenced here.
     * Back, forward, home, nav and quick views and the bubble go to the navigation listener. Menu,
     * URL, search and refresh views go to the top-bar listener.
     */
    public final void bindClickListeners() {
        backLayout.setOnClickListener(navBarClickListener);
        forwardLayout.setOnClickListener(navBarClickListener);
        homeLayout.setOnClickListener(navBarClickListener);
        portraitNavLayout.setOnClickListener(navBarClickListener);
        portraitQuickLayout.setOnClickListener(navBarClickListener);

        backLayoutAlt.setOnClickListener(navBarClickListener);
        forwardLayoutAlt.setOnClickListener(navBarClickListener);
        homeLayoutAlt.setOnClickListener(navBarClickListener);

        landscapeNavLayout.setOnClickListener(navBarClickListener);
        landscapeQuickLayout.setOnClickListener(navBarClickListener);
        bubbleIcon.setOnClickListener(navBarClickListener);
        topMenuLayout.setOnClickListener(topBarClickListener);
        topUrlLayout.setOnClickListener(topBarClickListener);

        portraitMenuLayout.setOnClickListener(topBarClickListener);
        refreshIcon.setOnClickListener(topBarClickListener);
        portraitSearchLayout.setOnClickListener(topBarClickListener);
        portraitUrlLayout.setOnClickListener(topBarClickListener);

        landscapeMenuLayout.setOnClickListener(topBarClickListener);
        refreshIconAlt.setOnClickListener(topBarClickListener);
        landscapeSearchLayout.setOnClickListener(topBarClickListener);
        landscapeUrlLayout.setOnClickListener(topBarClickListener);
    }

    /**
     * Enabling turns on back, the portrait menu and refresh, and leaves forward as it is.
     * Disabling greys out forward, refresh and back, then turns back on again when the active tab
     * has a URL. A fresh tab with no URL ends with back disabled; a tab showing any page ends with
     * back enabled.
     */
    public final void setAllButtonsEnabled(boolean enabled) {
        DebugLog.verbose("setAllButtonState:--->flag=" + enabled);
        if (enabled) {
            backLayout.setEnabled(true);
            portraitMenuLayout.setEnabled(true);
            refreshIcon.setEnabled(true);
            updateBackButtons(true);
        } else {
            forwardLayout.setEnabled(false);
            refreshIcon.setEnabled(false);
            updateForwardButtons(false);
            backLayout.setEnabled(false);
            updateBackButtons(false);
            currentWebView = tabController.getActiveTab();
            if (currentWebView != null && currentWebView.getUrl() != null) {
                backLayout.setEnabled(true);
                updateBackButtons(true);
            }
        }
    }

    /**
     * Modes 0 and 2 show the refresh drawable. Mode 1 shows the cancel drawable only while the tab
     * is loading and otherwise keeps the current drawable. Any other mode changes nothing. Mode 1
     * reads currentWebView, so that field must be set first.
     */
    public final void updateTopBarIcon() {
        DebugLog.verbose("updateTopBarIcon:--->state=" + topBarState);
        if (topBarState == 0) {
            if (refreshIcon != null) {
                refreshIcon.setImageResource(R.drawable.title_refresh);
            }
        } else if (topBarState == 1) {
            if (currentWebView.isLoading()) {
                if (refreshIcon != null) {
                    refreshIcon.setImageResource(R.drawable.title_cancel);
                }
            }
        } else if (topBarState == 2) {
            if (refreshIcon != null) {
                refreshIcon.setImageResource(R.drawable.title_refresh);
            }
        }
    }

    /**
     * Unlike the animated paths, this switches the top layout at once and changes none of the
     * shown flags.
     */
    public final void setMenuBarVisible(boolean visible) {
        if (visible) {
            topBarLayout.setVisibility(View.VISIBLE);
        } else {
            topBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Off the home page, mode 1 shows the URL and every other mode shows the title; the home page
     * clears the field. The refresh icon is updated next, and then the forward buttons follow
     * canGoForward on the tab, which is read again before the check.
     */
    public final void updateNavigation() {
        currentWebView = tabController.getActiveTab();
        String url = null;
        String title;
        if (currentWebView != null) {
            url = currentWebView.getUrl();
            title = currentWebView.getTitle();
        } else {
            title = null;
        }
        if (!tabController.isHomePage()) {
            if (this.topBarState == 1) {
                setUrlText(url);
            } else if (this.topBarState == 2) {
                setUrlText(title);
            } else {
                setUrlText(title);
            }
        } else {
            setUrlText(null);
        }
        updateTopBarIcon();
        currentWebView = tabController.getActiveTab();
        if (currentWebView.canGoForward()) {
            updateForwardButtons(true);
        } else {
            updateForwardButtons(false);
        }
    }

    public final void setBubbleVisible(boolean visible) {
        if (visible) {
            bubbleIcon.setVisibility(View.VISIBLE);
        } else {
            bubbleIcon.setVisibility(View.GONE);
        }
    }

    public final void clearUrlText() {
        this.urlText.setText(null);
    }

    public final void resetUrlText() {
        this.urlText.setText(null);
    }

    /**
     * The mode is reset to 0 before updateTopBarIcon so the icon becomes the plain refresh one;
     * refresh is then disabled.
     */
    public final void resetTopBar() {
        topBarState = 0;
        urlText.setText(null);
        urlText.clearFocus();
        updateTopBarIcon();
        refreshIcon.setEnabled(false);
    }

    /**
     * Writes the tab count into both layouts; a count of 0 is shown as 1, so the badge never reads
     * 0.
     */
    public final void updateWindowCount() {
        int count = tabController.getTabCount();
        com.kk.browser.utils.DebugLog.debug("updateNavWindowsText->size=" + count);
        if (count == 0) {
            count = 1;
        }
        windowCountText.setText(String.valueOf(count));
        windowCountTextAlt.setText(String.valueOf(count));
    }

    public final boolean isTopBarShown() {
        return topBarShown;
    }

    /**
     * In portrait both top and bottom bars must be up; in landscape only the top bar counts,
     * because the bottom bar is hidden there off the home page.
     */
    public final boolean isBarsShownInPortrait() {
        return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (this.topBarShown & this.bottomBarShown) : this.topBarShown;
    }

    /**
     * The cases are checked in this order. On the home page the tab manager enters web mode. With
     * back history the forward buttons are enabled before goBack, since a back step leaves a page
     * to go forward to. Otherwise the activity's toggleHomepage(true) is called. With no active
     * tab nothing happens.
     */
    public final void navigateBack() {
        if (urlText != null) {
            urlText.clearFocus();
        }
        currentWebView = tabController.getActiveTab();
        if (currentWebView != null) {
            if (tabController.isHomePage()) {
                tabController.enterWebMode();
            } else if (currentWebView.canGoBack()) {
                updateForwardButtons(true);
                currentWebView.goBack();
            } else {
                activity.toggleHomepage(true);
            }
        }
    }

    /**
     * A page that is still loading is stopped first, then the tab goes forward. With no forward
     * history the forward buttons are greyed out instead.
     */
    public final void navigateForward() {
        currentWebView = tabController.getActiveTab();
        if (currentWebView.isLoading()) {
            currentWebView.stopLoading();
        }
        urlText.clearFocus();
        if (currentWebView.canGoForward()) {
            currentWebView.goForward();
        } else {
            updateForwardButtons(false);
        }
    }

    /**
     * Applies the "fullscreen" preference, which counts as false when unset. When it is on, the
     * home page keeps both bars up, while a web page resets the activity's margins, hides the bars
     * and shows the bubble in their place. When it is off, the bars return and the bubble goes,
     * and the margins are redone only if the top bar had been hidden.
     */
    public final void onFullscreenChanged() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        if (pref.getBoolean("fullscreen", false)) {
            if (tabController.isHomePage()) {
                setBarsShown(true);
            } else {
                activity.resetWebViewMargins();
                setBarsVisible(false);
                setBottomBarVisible(false);
                setBubbleVisible(true);
            }
        } else {
            // setBarsShown(true) sets topBarShown, so whether the top bar was hidden is read first.
            boolean topBarWasHidden = !topBarShown;
            setBarsShown(true);
            setBubbleVisible(false);
            if (topBarWasHidden) {
                activity.setContentMargins(false);
            }
        }
    }

    /**
     * Builds a new popup on each call, anchored to the home layout and reporting to the activity's
     * static instance. The field keeps it so orientation changes and collapseBars can hide it.
     */
    public final void openQuickSettings() {
        int[] location = new int[2];
        homeLayout.getLocationInWindow(location);
        quickSettingsPopup = new QuickSettingPopup(activity);
        quickSettingsPopup.setMenuListener(BrowserMainActivity.instance);
        quickSettingsPopup.show(homeLayout);
    }

    /**
     * Same as openQuickSettings, but for the nav-tab popup.
     */
    public final void openNavWindows() {
        int[] location = new int[2];
        homeLayout.getLocationInWindow(location);
        navWindowsPopup = new NavTabPopup(activity);
        navWindowsPopup.setTabListener(BrowserMainActivity.instance);
        navWindowsPopup.show(homeLayout);
    }
}
