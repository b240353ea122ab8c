/*
 * Builds the row in code as a horizontal layout with a 12 dp left padding and a height of at least
 * 48 dp. A title takes the spare width, and a 48 dp square close icon sits at the right end.
 * Clicks on the icon go to a NavTabItemClickListener that is given this row.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.AppUtils;

/**
 * One row of the tab switcher: the tab's title (or its address) and a close control that reports
 * the tab to the selection listener.
 */
public final class NavTabViewListItem extends LinearLayout {
    final CustomWebViewTab tab;
    final TabSelectionListener tabSelectListener;
    private TextView titleView;
    private ImageView closeView;

    public NavTabViewListItem(Context context, int position, CustomWebViewTab tab, TabSelectionListener tabSelectListener) {
        super(context);
        this.tab = tab;
        this.tabSelectListener = tabSelectListener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 12.0F);
        setPadding(padding, 0, 0, 0);
        setMinimumHeight(AppUtils.dpToPx(context, 48.0F));
        setClickable(true);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(16.0F);
        // Falls back from the title to the address. If the address is also empty or starts with
        // file:, the app's name is shown instead of the path.
        String title = tab.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = tab.getUrl();
        }
        if (TextUtils.isEmpty(title) || title.startsWith("file:")) {
            title = context.getString(R.string.app_name);
        }
        titleView.setText(title);
        // Night mode only changes the text colour; otherwise the TextView's default colour stays.
        if (BrowserSettings.getInstance().isNightMode()) {
            titleView.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
        }
        // Width 0 with weight 1 gives the title all the width the close icon leaves, and the END
        // ellipsis cuts long titles.
        addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));

        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.title_cancel);
        closeView.setScaleType(ImageView.ScaleType.CENTER);
        closeView.setOnClickListener(new NavTabItemClickListener(this));
        addView(closeView, new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 48.0F), AppUtils.dpToPx(context, 48.0F)));
    }
}
