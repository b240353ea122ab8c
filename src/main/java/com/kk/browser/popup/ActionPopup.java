/*
 * Builds a fresh two-item vertical popup on each showNow call and places it at absolute pixel
 * offsets over the activity's window, reading position and size from the reference map at that
 * moment. The context must be an Activity, because showNow casts it to reach the decor view.
 * setListener must run before the popup can be tapped, since onClick calls the listener directly.
 * A tap first closes the popup and then reports the choice.
 */
package com.kk.browser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kk.browser.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A small popup over an activity with two items: menu_edit (share) and menu_delete. A tap
 * closes it and tells the listener. Its place and size come from the reference values "x", "y",
 * "width" and "height" (pixels); without "height" it is the height given to the constructor.
 * Other reference values are kept for whoever set them.
 */
public final class ActionPopup implements View.OnClickListener {

    private final Context context;
    private final int height;
    /**
     * Only Integer values count for x, y, width and height. A Long or a String under those keys
     * falls back to the default.
     */
    private final Map<String, Object> refcontext = new HashMap<String, Object>();
    private ItemActionListener listener = null;
    private PopupWindow popupWindow = null;

    public ActionPopup(Context context, int height) {
        this.context = context;
        this.height = height;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setRefothercontext(String key, Object value) {
        refcontext.put(key, value);
    }

    /**
     * For example, put("x", 120) gives 120, while put("x", "120") or a missing key gives
     * defaultValue.
     */
    private int intValue(String key, int defaultValue) {
        Object value = refcontext.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    private TextView createItem(int id, int text) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(this);
        // Zero height with weight 1 splits the popup height evenly between the two items, so a
        // height of 200 gives each item 100.
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return item;
    }

    public void showNow() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(createItem(R.id.menu_edit, R.string.share_chooser_title));
        content.addView(createItem(R.id.menu_delete, R.string.delete));
        // Each call makes a new window and replaces the field, so dismissNow only reaches the
        // latest one. The true argument makes the popup focusable.
        popupWindow = new PopupWindow(content, intValue("width", LinearLayout.LayoutParams.WRAP_CONTENT),
                intValue("height", height), true);
        // With a background set and outside touches allowed, a tap outside the popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // With NO_GRAVITY, x and y are offsets from the decor view's top-left corner.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                intValue("x", 0), intValue("y", 0));
    }

    public void dismissNow() {
        // This guards against a call before showNow has run, or after the window has already
        // closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismissNow();
        // Any id other than menu_edit is taken as delete.
        if (v.getId() == R.id.menu_edit) {
            listener.onItemShare();
        } else {
            listener.onItemDelete();
        }
    }
}
