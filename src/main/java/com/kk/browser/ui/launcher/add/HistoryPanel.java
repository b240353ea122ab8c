/*
 * Sets up the same layout, row mapping and adapter as BookmarkPanel, but the cursor comes from
 * BookmarkProvider.queryHistory and clicks go to HistoryPanelClickListener. init supplies both the
 * activity used for the DPI bucket and the callback, so it should run before createView.
 */
package com.kk.browser.ui.launcher.add;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kk.browser.R;
import com.kk.browser.adapter.BookmarkCursorAdapter;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.utils.AppUtils;

/**
 * Lists the history, newest visit first: the form's History page. A click sends the entry's URL
 * and title to the callback given to init.
 */
public final class HistoryPanel {
    public HistoryPanel(Context context) {
        this.context = context;
    }

    Context context;
    private BrowserMainActivity activity = null;
    UrlTitleCallback listener = null;
    private BookmarkCursorAdapter adapter = null;
    private Cursor cursor = null;
    private View.OnClickListener itemClickListener;

    public View createView() {
    	LinearLayout panel = new LinearLayout(context);
    	LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	prams.gravity = Gravity.CENTER_VERTICAL;
    	ListView listView = new ListView(context);
    	listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.seperator)));
    	listView.setDividerHeight(1);
        // Queried anew on every createView call, replacing the previous cursor field; unlike the
        // bookmark list, no preference affects the order.
        cursor = BookmarkProvider.queryHistory(context.getContentResolver());
    	// Binds the title and url columns to bookmark_title and bookmark_url, the same row ids the
    	// bookmark list uses.
    	String[] from = {"title","url"};
    	int[] to = {R.id.bookmark_title, R.id.bookmark_url};
        itemClickListener = new HistoryPanelClickListener(this);
        // AppUtils.getDpiBucket receives null here if init has not yet run.
        adapter = new BookmarkCursorAdapter(context, cursor, from, to, AppUtils.getDpiBucket(activity), itemClickListener);
        listView.setAdapter(adapter);

        listView.setLayoutParams(prams);
        listView.setFadingEdgeLength(0);
        panel.addView(listView);

        return panel;
    }
    public void init(BrowserMainActivity activity, UrlTitleCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
