/*
 * Shows the open tabs as a popup list over the browser. show builds a new popup on every call,
 * sizes it from the screen, lays it out for the current orientation, and fills it with one row per
 * tab. A tap on a row goes to the tab listener's onAction. The row's close control and a swipe
 * both go to closeTab. show sets the showing flag, the dismiss listener clears it, and hide reads
 * it.
 */
package com.kk.browser.ui.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.kk.browser.R;
import com.kk.browser.ui.components.CustomWebViewTab;
import com.kk.browser.ui.components.NavTabViewListItem;
import com.kk.browser.ui.components.SwipeDismissTouchListener;
import com.kk.browser.ui.components.TabListener;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.DebugLog;

import java.util.List;

public final class NavTabPopup
{
    Context context;
    private RelativeLayout mainLayout;
    private Button newTabButton;
    private LayoutInflater inflater;
    private RelativeLayout popupLayout;
    private ViewGroup listContainer;
    PopupWindow popupWindow;
    TabListener tabListener;
    /**
     * Holds the tab list fetched from TabManager on each show and each repopulation. The listeners
     * read it for size checks, and closeTab removes from it.
     */
    List tabs;
    /**
     * The number of rows the populate loop builds, read after a default tab has been created if
     * one was needed.
     */
    private int tabCount;
    boolean showing;
    private View.OnClickListener mainClickListener;
    
    public NavTabPopup(final Context context) {
        this.inflater = null;
        this.tabs = null;
        this.showing = false;
        this.popupLayout = null;
        this.mainClickListener = new NavPopupDismissClickListener(this);
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Rebuilds the rows from scratch; the container is emptied first, so repopulating after a
     * close does not duplicate rows. With no tabs, one is created and the size is read again from
     * the same list reference.
     */
    private void populateTabs(final RelativeLayout relativeLayout) {
        this.tabs = TabManager.getInstance().getTabs();
        this.tabCount = this.tabs.size();
        if (this.tabCount == 0) {
            TabManager.getInstance().createTab();
            this.tabCount = this.tabs.size();
        }
        (this.listContainer = (ViewGroup)relativeLayout.findViewById(R.id.dismissable_container)).removeAllViews();
        for (int i = 0; i < this.tabCount; ++i) {
            final CustomWebViewTab customWebViewTab = (CustomWebViewTab)this.tabs.get(i);
            // Row index i is also the tag that NavItemClickListener reads back, so tags must stay
            // in step with positions in tabs.
            final NavTabViewListItem navTabViewListItem = new NavTabViewListItem(this.context, i, customWebViewTab, new NavTabCloseListener(this));
            navTabViewListItem.setOnClickListener(new NavItemClickListener(this));
            navTabViewListItem.setTag(i);
            navTabViewListItem.setOnTouchListener(new SwipeDismissTouchListener(navTabViewListItem, i, customWebViewTab, new NavTabRemoveListener(this)));
            this.listContainer.addView(navTabViewListItem);
            if (BrowserSettings.getInstance().isNightMode()) {
                navTabViewListItem.setBackgroundColor(this.context.getResources().getColor(R.color.theme_night_mode_color));
            }
        }
    }
    
    /**
     * Does nothing before show or after a dismiss, because showing is false then.
     */
    public final void hide() {
        if (this.showing) {
            this.popupWindow.dismiss();
        }
    }
    
    public final void show(final View view) {
        this.tabs = TabManager.getInstance().getTabs();
        final int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        // In portrait the height is screen height minus 42dp and the popup starts at the top.
        // Landscape subtracts another 26dp, leaving screen height minus 68dp, and starts 74dp
        // down.
        int popupHeight = screenHeight - AppUtils.dpToPx(this.context, 42.0f);
        final int orientation = this.context.getResources().getConfiguration().orientation;
        int offsetY;
        // Only landscape uses the landscape layout; any other value uses the portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.popupLayout = (RelativeLayout)this.inflater.inflate(R.layout.nav_screen_list_landscape, null);
            offsetY = AppUtils.dpToPx(this.context, 74.0f);
            popupHeight -= AppUtils.dpToPx(this.context, 26.0f);
            DebugLog.verbose("QuickSetting:--->screenH=" + screenHeight);
        }
        else {
            this.popupLayout = (RelativeLayout)this.inflater.inflate(R.layout.nav_screen_list, null);
            offsetY = 0;
        }
        this.mainLayout = (RelativeLayout)this.popupLayout.findViewById(R.id.relative_layout_main);
        this.newTabButton = (Button)this.popupLayout.findViewById(R.id.newtab);
        if (BrowserSettings.getInstance().isNightMode()) {
            ((LinearLayout)this.popupLayout.findViewById(R.id.nav_screen_list_layout)).setBackgroundColor(this.context.getResources().getColor(R.color.theme_night_mode_color));
        }
        (this.popupWindow = new PopupWindow(this.popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight)).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setAnimationStyle(R.style.PopupNaviAnimation);
        this.popupWindow.update();
        // No gravity and x 0 place the popup offsetY below the top-left of the window.
        this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, offsetY);
        this.mainLayout.setOnClickListener(this.mainClickListener);
        this.newTabButton.setOnClickListener(new NavNewTabClickListener(this));
        // With more than 6 tabs the button is disabled and given a light text color; with 6 or
        // fewer it is enabled with dark grey. In night mode the color set at the end of show
        // overrides both.
        if (this.tabs.size() > 6) {
            this.newTabButton.setEnabled(false);
            this.newTabButton.setTextColor(Color.parseColor("#FAEBD7"));
        }
        else {
            this.newTabButton.setEnabled(true);
            this.newTabButton.setTextColor(Color.parseColor("#696969"));
        }
        // The dismiss listener is attached before showing is set to true, so any later dismissal
        // resets the flag.
        this.popupWindow.setOnDismissListener(new NavPopupDismissListener(this));
        this.populateTabs(this.popupLayout);
        this.showing = true;
        if (BrowserSettings.getInstance().isNightMode()) {
            this.newTabButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.button_night_click));
            this.newTabButton.setTextColor(this.context.getResources().getColor(R.color.theme_night_mode_color_font));
        }
    }
    
    /**
     * closeTab and the new-tab button call tabListener without a null check, so setTabListener
     * must run first. The count comes from TabManager, not the cached tabs field. With one tab,
     * that tab is removed here, action 103 is sent, and the popup closes. Otherwise onTabClosed
     * does the closing, the button is re-enabled unconditionally, and rows are rebuilt in
     * popupLayout, so show must have run.
     */
    public final void closeTab(final CustomWebViewTab customWebViewTab) {
        final int size = TabManager.getInstance().getTabs().size();
        customWebViewTab.reload();
        if (size == 1) {
            this.tabs.remove(customWebViewTab);
            this.tabListener.onAction(103, 0);
            this.popupWindow.dismiss();
        }
        else {
            this.tabListener.onTabClosed(customWebViewTab);
            this.newTabButton.setEnabled(true);
            this.newTabButton.setTextColor(Color.parseColor("#696969"));
            this.populateTabs(this.popupLayout);
        }
    }
    
    public final void setTabListener(final TabListener tabListener) {
        this.tabListener = tabListener;
    }
}
