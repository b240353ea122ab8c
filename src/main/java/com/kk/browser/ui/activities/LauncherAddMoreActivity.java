/*
 * Shows title and URL fields above two swipeable pages, a bookmark panel and a history panel, from
 * which an entry can be picked. Each panel's init receives this activity, which implements
 * UrlTitleCallback, and addEntry writes a picked title and URL into the two fields. The workspace
 * holds the panels in the order they are added, page 0 for bookmarks and page 1 for history,
 * matching the tabs added to the indicator. Clicks and focus changes are handled by
 * LauncherAddMoreClickListener and LauncherAddMoreFocusListener, which both get this activity.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kk.browser.R;
import com.kk.browser.ui.launcher.WorkSpace;
import com.kk.browser.ui.launcher.add.HistoryPanel;
import com.kk.browser.ui.launcher.add.BookmarkPanel;
import com.kk.browser.ui.launcher.add.TabPageIndicator;
import com.kk.browser.ui.launcher.add.UnderlinePageIndicator;
import com.kk.browser.ui.launcher.PageSelectionListener;
import com.kk.browser.ui.theme.ThemeListener;

public class LauncherAddMoreActivity extends Activity implements ThemeListener, UrlTitleCallback,
        PageSelectionListener {

    /** Workspace composed by several screens */
    private WorkSpace workspace;

    private TabPageIndicator tabIndicator;

    private UnderlinePageIndicator underlineIndicator;

    EditText titleEdit;

    EditText urlEdit;

    View titleLine;

    View urlLine;

    private LinearLayout centerLayout;

    LinearLayout backLayout;

    LinearLayout okLayout;

    Activity activity;


    /**
     * Registered with the workspace in onCreate; a page change needs no action here.
     */
    @Override
    public final void onPageSelected(final int page) {

    }

    /**
     * Overwrites whatever the user has typed in both fields.
     */
    @Override
    public final void addEntry(final String url, final String title) {

        titleEdit.setText(title);
        urlEdit.setText(url);

    }

    @Override
    public final void onThemeChanged(final String themeName) {
    }

    private View.OnClickListener clickListener = new LauncherAddMoreClickListener(this);

    private View.OnFocusChangeListener focusListener = new LauncherAddMoreFocusListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.kk.browser.R.layout.add_item_from);
        activity = this;
        titleLine = this.findViewById(R.id.title_line);
        urlLine = this.findViewById(R.id.url_line);
        titleEdit = (EditText) this.findViewById(R.id.txv_bookmark_title);
        // The title underline starts in its focused color.
        titleLine.setBackgroundColor(getResources().getColor(R.color.title));// 横线获得焦点颜色
        titleEdit.setOnFocusChangeListener(focusListener);
        titleEdit.setHintTextColor(Color.BLACK);
        urlEdit = (EditText) this.findViewById(R.id.txv_bookmark_url);
        urlEdit.setOnFocusChangeListener(focusListener);
        urlEdit.setHintTextColor(Color.BLACK);
        okLayout = (LinearLayout) this.findViewById(R.id.btn_ok);
        okLayout.setOnClickListener(clickListener);
        backLayout = (LinearLayout) this.findViewById(R.id.btn_back);
        backLayout.setOnClickListener(clickListener);
        centerLayout = (LinearLayout) this.findViewById(R.id.center_layout);
        workspace = (WorkSpace) this.findViewById(com.kk.browser.R.id.workspace);
        // This activity is registered for the workspace's page changes.
        workspace.addPageChangeListener(this);
        tabIndicator = (TabPageIndicator) this.findViewById(com.kk.browser.R.id.indicator);

        underlineIndicator = (UnderlinePageIndicator) this
                .findViewById(com.kk.browser.R.id.indicator2);
        //Bookmark shortcuts
        final BookmarkPanel bookmarks = new BookmarkPanel(this);
        // Each panel gets the main browser activity through its static accessor, and also this
        // activity.
        bookmarks.init(BrowserMainActivity.getInstance(), this);
        View bookmarkspanel = bookmarks.createView();
        // The order views are added decides their page index, so bookmarks come first.
        workspace.addView(bookmarkspanel);

        //HISTORY  shortcuts
        final HistoryPanel historyListPanel = new HistoryPanel(this);
        historyListPanel.init(BrowserMainActivity.getInstance(), this);
        View historyPanelView = historyListPanel.createView();
        workspace.addView(historyPanelView);

        // Both indicators follow the same workspace, and tab indices 0 and 1 match the order the
        // panels were added.
        tabIndicator.setWorkSpace(workspace);
        underlineIndicator.setWorkSpace(workspace);
        tabIndicator.addTab(0, getString(R.string.bookmark));
        tabIndicator.addTab(1, getString(R.string.history));

        //夜间模式
        if (BrowserSettings.getInstance().isNightMode()) {
            View view = findViewById(R.id.bookmark_edit_layout);
            view.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            tabIndicator.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            // This is the same view as centerLayout.
            findViewById(R.id.center_layout).setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            titleEdit.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            urlEdit.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            titleEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            urlEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));

            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);

            topLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        }

    }

}
