/*
 * Turns a tap on the quick-setting popup's list into an action on the popup's menuListener, always
 * with 99 as the first argument. It then sends an "app_setting_click" stat naming the row and
 * dismisses the popup. Rows are matched by position, eight in all, from 0 to 7.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.kk.browser.utils.BrowserStatUtil;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final QuickSettingPopup owner;

    MenuItemClickListener(QuickSettingPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView,
            View view, int position, long id) {
        // Stays null for any position past 7, so such a tap sends neither an action nor a stat.
        String event = null;
        // The list position does not always match the action code (5 -> 8, 6 -> 5)
        if (position == 0) {
            this.owner.menuListener.onAction(99, 0);
            event = "SETTING_OPEN_BOOKMARK";
        } else if (1 == position) {
            this.owner.menuListener.onAction(99, 1);
            event = "SETTING_OPEN_HISTORY";
        } else if (2 == position) {
            this.owner.menuListener.onAction(99, 2);
            event = "SETTING_FULL_SCREEN";
        } else if (3 == position) {
            this.owner.menuListener.onAction(99, 3);
            event = "SETTING_IMAGE_MODE";
        } else if (4 == position) {
            this.owner.menuListener.onAction(99, 4);
            event = "SETTING_DOWN_MGR";
        } else if (5 == position) {
            this.owner.menuListener.onAction(99, 8);
            event = "SETTING_NIGHT_MODE";
        } else if (6 == position) {
            this.owner.menuListener.onAction(99, 5);
            event = "SETTING_MORE";
        } else if (7 == position) {
            // No row sends action code 6.
            this.owner.menuListener.onAction(99, 7);
            event = "SETTING_EXIIT_BROWSER";
        }
        if (event != null) {
            BrowserStatUtil.onEvent(this.owner.context, "app_setting_click", event);
        }
        // Dismissal runs last and for every position, unmatched ones included.
        this.owner.popupWindow.dismiss();
    }
}
