/*
 * Shows a drop-down popup under an anchor with three items, each wired to this class as click
 * handler; onClick closes the popup and maps the clicked view's id to one MenuActionListener call.
 */
package com.kk.browser.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.kk.browser.R;

/**
 * The top bar's menu: add bookmark, share, send shortcut to the home screen. A chosen item closes
 * the menu and goes to the listener set at that time.
 */
public final class BookmarkMenu implements View.OnClickListener {
    private final Context context;
    /**
     * Replaced by each show; null until the first, which isShowing and dismiss check.
     */
    private PopupWindow popupWindow;
    private MenuActionListener listener;

    public BookmarkMenu(Context context) {
        this.context = context;
    }

    public final void show(View anchor) {
        // A fresh layout and popup are built on every show; the field then points only at the
        // newest one.
        View menu = LayoutInflater.from(context).inflate(R.layout.bookmark_menu, null);
        menu.findViewById(R.id.menu_add_bookmark).setOnClickListener(this);
        menu.findViewById(R.id.menu_share).setOnClickListener(this);
        menu.findViewById(R.id.menu_send_shortcut).setOnClickListener(this);
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable with a background lets a touch outside the popup, or
        // the back key, close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public final boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void setMenuActionListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The popup closes before the listener runs, and also when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.menu_add_bookmark) {
            listener.onAddBookmark();
        } else if (id == R.id.menu_share) {
            listener.onShare();
        } else if (id == R.id.menu_send_shortcut) {
            listener.onSendShortcut();
        }
    }
}
