package com.kk.browser.ui.widget.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.kk.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a page, shown where the finger went down. Links and images ("src",
 * "img") get open, open in new tab, open in background tab, copy, share and download; every kind
 * can be marked as an ad. Each item's intent carries the address as EXTRA_ID_URL, and a chosen
 * item goes to the item click listener.
 */
public final class ContextMenuDialog {
    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private MenuItem.OnMenuItemClickListener itemClickListener;
    private AlertDialog dialog;

    public ContextMenuDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * y comes before x. Items are rebuilt on every call, so the listener only gets items of the
     * last shown menu.
     */
    public final void show(View view, String extra, float y, float x, String type) {
        // The popup menu of the view only serves to make the menu items.
        Menu menu = new PopupMenu(activity, view).getMenu();
        // Cleared so that dialog rows map only to this call's items.
        items.clear();
        if ("src".equals(type) || "img".equals(type)) {
            // The listener tells items apart by id. Ids follow no row order (11, 12, 17, 14, 16,
            // 13), so neither can be derived from the other.
            addItem(menu, 11, "Open", extra);
            addItem(menu, 12, "Open in new window", extra);
            addItem(menu, 17, "Open in background window", extra);
            addItem(menu, 14, "Copy link", extra);
            addItem(menu, 16, "Share link", extra);
            addItem(menu, 13, activity.getString(R.string.download), extra);
        }
        // Always added, so the menu is never empty.
        addItem(menu, 18, "Mark as ad", extra);
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null address leaves the dialog without a title; the items then carry null as
        // EXTRA_ID_URL.
        if (extra != null) {
            builder.setTitle(extra);
        }
        builder.setItems(titles, new ContextMenuClickListener(this));
        dialog = builder.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // With TOP | LEFT, x and y place the dialog's top-left corner at the touch point.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = (int) x;
        params.y = (int) y;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void addItem(Menu menu, int id, CharSequence title, String url) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID_URL", url);
        // Using items.size() as the order keeps the menu's order the same as the list's.
        MenuItem item = menu.add(Menu.NONE, id, items.size(), title);
        item.setIntent(intent);
        items.add(item);
    }

    public final void setItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * position comes from the dialog's row and indexes the items of the latest show.
     */
    final void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onMenuItemClick(items.get(position));
        }
    }
}
