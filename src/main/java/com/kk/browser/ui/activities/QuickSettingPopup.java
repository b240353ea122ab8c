/*
 * Builds and shows the quick-setting grid popup. Each show inflates a layout for the current
 * orientation and builds eight grid items. Each item's icon and label depend on a stored boolean
 * preference. The items are bound through a SimpleAdapter, and the settings panel is handed over
 * for night-theme handling, so onThemeChanged can swap its background between day and night. The
 * showing flag is raised once the popup is shown and cleared by the dismiss listener; hide relies
 * on it.
 */
package com.kk.browser.ui.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.kk.browser.R;
import com.kk.browser.ui.components.TabListener;
import com.kk.browser.ui.theme.ThemeListener;
import com.kk.browser.ui.theme.ViewThemeHelper;
import com.kk.browser.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class QuickSettingPopup implements ThemeListener
{
    Context context;
    private LayoutInflater inflater;
    /**
     * Stored by setMenuListener; nothing in this class reads it.
     */
    TabListener menuListener;
    private GridView gridView;
    private RelativeLayout mainLayout;
    PopupWindow popupWindow;
    private LinearLayout settingPanel;
    private ArrayList items;
    private View.OnClickListener mainClickListener;
    boolean showing;
    
    public QuickSettingPopup(final Context context) {
        this.inflater = null;
        this.items = new ArrayList();
        this.showing = false;
        this.mainClickListener = new QuickSettingDismissClickListener(this);
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public final void hide() {
        if (this.showing) {
            this.popupWindow.dismiss();
        }
    }
    
    public final void show(final View view) {
        // The height is screen height minus 67dp. On devices whose model name starts with MI, 5dp
        // is added back, giving screen height minus 62dp.
        int popupHeight = this.context.getResources().getDisplayMetrics().heightPixels - AppUtils.dpToPx(this.context, 67.0f);
        if (Build.MODEL.startsWith("MI")) {
            popupHeight += AppUtils.dpToPx(this.context, 5.0f);
        }
        final int orientation = this.context.getResources().getConfiguration().orientation;
        int offsetY;
        RelativeLayout relativeLayout;
        // Only landscape uses the landscape layout, which is moved down 90dp.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            relativeLayout = (RelativeLayout)this.inflater.inflate(R.layout.quick_setting_matrix_landscape, null);
            offsetY = AppUtils.dpToPx(this.context, 90.0f);
        }
        else {
            relativeLayout = (RelativeLayout)this.inflater.inflate(R.layout.quick_setting_matrix, null);
            offsetY = 0;
        }
        this.mainLayout = (RelativeLayout)relativeLayout.findViewById(R.id.relative_layout_main);
        this.settingPanel = (LinearLayout)relativeLayout.findViewById(R.id.setting_pop);
        (this.gridView = (GridView)relativeLayout.findViewById(R.id.setting_grid_view)).setFocusableInTouchMode(true);
        this.gridView.setOnItemClickListener(new MenuItemClickListener(this));
        // The four arrays are parallel: index i gives item i's icon and label in each state, so
        // they must keep the same length and order. The loop runs over enabledLabels.length, eight
        // items.
        final int[] enabledIcons = { R.drawable.setting_bookmark, R.drawable.setting_history, R.drawable.setting_fullscreen_n, R.drawable.setting_image_enable, R.drawable.setting_download, R.drawable.day_mode, R.drawable.setting_setting, R.drawable.setting_exit };
        final int[] disabledIcons = { R.drawable.setting_bookmark, R.drawable.setting_history, R.drawable.setting_fullscreen_y, R.drawable.setting_image_disable, R.drawable.setting_download, R.drawable.moon_model, R.drawable.setting_setting, R.drawable.setting_exit };
        final int[] enabledLabels = { R.string.bookmark, R.string.history, R.string.full_screen_no, R.string.image_enable, R.string.download_manager, R.string.day_mode, R.string.setting_more, R.string.exit };
        final int[] disabledLabels = { R.string.bookmark, R.string.history, R.string.full_screen_yes, R.string.image_disable, R.string.download_manager, R.string.night_mode, R.string.setting_more, R.string.exit };
        // preference key per item; empty when the item has no toggle
        final String[] prefKeys = { "", "", "fullscreen", "load_images", "", "night_mode", "", "" };
        // Declared outside the loop and reassigned only for items with a key. An item without a
        // key shows the state left by the last keyed item before it, which is false for the first
        // two items.
        boolean enabled = false;
        final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < enabledLabels.length; ++i) {
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            if (prefKeys[i] != "") {
                // A preference that was never stored reads as false, which selects the disabled
                // icon and label.
                enabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(prefKeys[i], false);
            }
            if (enabled) {
                hashMap.put("itemImage", enabledIcons[i]);
                hashMap.put("itemText", this.context.getResources().getString(enabledLabels[i]));
            }
            else {
                hashMap.put("itemImage", disabledIcons[i]);
                hashMap.put("itemText", this.context.getResources().getString(disabledLabels[i]));
            }
            list.add(hashMap);
        }
        // Both adapters map the itemImage and itemText keys to the item_image and item_text views;
        // only the row layout differs in night mode.
        this.gridView.setAdapter(BrowserSettings.getInstance().isNightMode() ? new SimpleAdapter(this.context, list, R.layout.night_model_quick_setting_item, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text }) : new SimpleAdapter(this.context, list, R.layout.quick_setting_item, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text }));
        // The settings panel and this popup are passed in for night-theme handling; onThemeChanged
        // below works on the same panel.
        ViewThemeHelper.registerNightPopWindow(this.settingPanel, this);
        (this.popupWindow = new PopupWindow(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight)).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        this.popupWindow.update();
        this.mainLayout.setOnClickListener(this.mainClickListener);
        // The dismiss listener is attached before showAtLocation, so any dismissal after the popup
        // appears resets the flag.
        this.popupWindow.setOnDismissListener(new QuickSettingPopupDismissListener(this));
        this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, offsetY);
        this.showing = true;
    }
    
    public final void setMenuListener(final TabListener menuListener) {
        this.menuListener = menuListener;
    }
    
    @Override
    public final void onThemeChanged(final String s) {
        // Only the theme names day and moon are handled; any other name leaves the panel
        // unchanged.
        if ("day".equals(s)) {
            ViewThemeHelper.restoreBackground(this.settingPanel);
        }
        else if ("moon".equals(s)) {
            ViewThemeHelper.applyPopWindowBackground(this.settingPanel);
        }
    }
}
