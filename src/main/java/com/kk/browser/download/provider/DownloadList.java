/*
 * Shows downloads in an expandable list with a downloading group (0) and a completed group (1),
 * backed by a cursor from DownloadDataManager. In normal mode a tap resumes, pauses or restarts a
 * download, or opens a completed file. A long press pauses running downloads and switches the
 * adapter into edit mode, where taps toggle selection. Selected ids live in the selection set,
 * which the adapter callback, child clicks and saved instance state all update. Cursor observers
 * are attached in onResume and detached in onPause.
 */
package com.kk.browser.download.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.DialogUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadList extends Activity implements AdapterView.OnItemLongClickListener,
        ExpandableListView.OnChildClickListener, SelectionListener {

    Button removeAllButton;

    Button selectAllButton;

    Button saveButton;

    DownloadListAdapter adapter;

    Dialog dialog = null;

    /**
     * Recomputed by updateSelectButtons; true only when every item in both groups is selected.
     */
    boolean allSelected = false;

    ExpandableListView listView;

    private Cursor downloadCursor;
    private Cursor totalSizeCursor;

    /**
     * Attached to the download cursor only between onResume and onPause.
     */
    private ContentChangeObserver contentObserver = new ContentChangeObserver(this);
    private DataChangeObserver dataObserver = new DataChangeObserver(this);

    LinearLayout backLayout;
    private View emptyView;
    DownloadDataManager downloadManager;

    /**
     * Holds boxed Long download ids; selecting the same id twice leaves a single entry.
     */
    Set selection = new HashSet<Long>();
    /**
     * Static, so the double-tap timing carries over between instances of this activity.
     */
    private static long lastClickTime = 0;
    
    /**
     * Posts a RefreshTask to the list view's queue, so it runs on the UI thread after the current
     * work finishes.
     */
    final void scheduleRefresh() {
        listView.post(new RefreshTask(this));
    }

    /**
     * Either query may return null. The adapter, cursor management and observers are only set up
     * when both cursors exist.
     */
    private boolean cursorsReady() {
        return downloadCursor != null && totalSizeCursor != null;
    }

    /**
     * The list is hidden first and shown again only when the cursor has rows. With no emptyView,
     * the remove button's visibility is left unchanged.
     */
    final void updateEmptyView() {
        listView.setVisibility(View.GONE);
        if (downloadCursor == null || downloadCursor.getCount() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                removeAllButton.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                removeAllButton.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.VISIBLE);
            listView.invalidateViews();
        }
    }

    /**
     * Worked example: with 2 downloading and 3 completed items, 5 selected ids set allSelected and
     * the "select none" label, while 4 selected ids fall through to the "select all" label. An
     * empty selection also disables and greys the remove button.
     */
    final void updateSelectButtons() {
        allSelected = false;
        if (selection.size() == 0) {
            removeAllButton.setEnabled(false);
            removeAllButton.setTextColor(Color.LTGRAY);
        } else {
            removeAllButton.setEnabled(true);
            removeAllButton.setTextColor(Color.parseColor("#313131"));
            if (selection.size() == this.adapter.getCompletedList().size()
                    + this.adapter.getDownloadingList().size()) {
                allSelected = true;
                selectAllButton.setText(R.string.select_none);
                return;
            }
        }
        selectAllButton.setText(R.string.select_bookmark_all);
    }

    // Resumes every paused item (status 4) of the downloading group
    static void resumePausedDownloads(DownloadList list) {
        for (DownloadInfo info : list.adapter.getDownloadingList()) {
            if (info.status == 4) {
                list.downloadManager.resumeDownload(info.id);
            }
        }
    }

    private int idColumn;

    @Override
    public final boolean onItemSelectionChanged(long id, boolean selected) {
        if (selected) {
            selection.add(Long.valueOf(id));
        } else {
            selection.remove(Long.valueOf(id));
        }
        return false;
    }

    /**
     * The array follows the set's iteration order, not the order of rows in the list.
     */
    public final long[] getSelectedIds() {
        long[] ids = new long[selection.size()];
        int i = 0;
        for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
            ids[i++] = ((Long) iterator.next()).longValue();
        }

        return ids;
    }

    /**
     * Drops selected ids that no longer appear in the cursor; for example, a selection of {3, 7}
     * with cursor rows {3, 5} becomes {3}. The loop moves the cursor and leaves it past the last
     * row.
     */
    final void pruneSelection() {
        Set ids = new HashSet();
        for (downloadCursor.moveToFirst(); !downloadCursor.isAfterLast(); downloadCursor
                .moveToNext()) {
            ids.add(Long.valueOf(downloadCursor.getLong(idColumn)));
        }

        Long id;
        for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
            id = (Long) iterator.next();
            if (!ids.contains(id)) {
                iterator.remove();
            }
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // In edit mode a tap flips the item's selected flag and checkbox, then adds or removes its
        // id, so the two stay consistent.
        if (adapter.isEditMode()) {
            if (groupPosition == 0) {
                DownloadInfo info = adapter.getDownloadingItem(childPosition);
                if (info == null) {
                    return false;
                }
                // Equivalent to negating the current flag.
                boolean isSelect;
                if (info.selected) {
                    isSelect = false;
                } else {
                    isSelect = true;
                }
                CheckBox check_box = (CheckBox) v.findViewById(R.id.download_check);
                info.selected = isSelect;
                check_box.setChecked(isSelect);
                if (isSelect) {
                    selection.add(info.id);
                } else {
                    selection.remove(info.id);
                }
            } else if (groupPosition == 1) {
                DownloadInfo info = adapter.getCompletedItem(childPosition);
                if (info == null) {
                    return false;
                }
                boolean isSelect;
                if (info.selected) {
                    isSelect = false;
                } else {
                    isSelect = true;
                }
                CheckBox check_box = (CheckBox) v.findViewById(R.id.download_check);
                info.selected = isSelect;
                check_box.setChecked(isSelect);
                if (isSelect) {
                    selection.add(info.id);
                } else {
                    selection.remove(info.id);
                }
            }
            updateSelectButtons();
        } else {
            // A tap less than 800 ms after the previous one is consumed without action. Taps at
            // 1000 and 1500 ms give a difference of 500, so the second is ignored; taps at 1000
            // and 2000 ms are both handled. lastClickTime is updated on every tap, so a run of
            // quick taps keeps being ignored.
            boolean isDoubleClick=false;
            long nowTime = System.currentTimeMillis();
            if (lastClickTime == 0) {
                lastClickTime = nowTime;// 第一次点击
            } else {
                long diff=nowTime - lastClickTime;
                lastClickTime = nowTime;
                if (diff<800&&diff>0) {
                    // 如果两次点击的时间间隔在0.800秒，则认为是双击。
                    isDoubleClick = true;
                }
            }
            if(isDoubleClick){
                return true;
            } else {
                if (groupPosition == 0) {
                    DownloadInfo info = adapter.getDownloadingItem(childPosition);
                    if (info == null) {
                        return false;
                    }
                    // 4: paused, 2: running, 16: failed
                    if (info.status == 4) {
                        downloadManager.resumeDownload(info.id);
                    } else if (info.status == 2) {
                        downloadManager.pauseDownload(info.id);
                    } else if (info.status == 16) {
                        downloadManager.restartDownload(info.id);
                    }
                } else if (groupPosition == 1) {
                    String file_name = adapter.getCompletedItem(childPosition).localPath;
                    File file = new File(file_name);
                    if (file.exists()) {
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        // Takes the text after the last dot, lowercased; "Song.MP3" gives "mp3". A
                        // name with no dot yields the whole name, for which the lookup may return
                        // no type.
                        String file_suffix = file.getName().substring(
                                file.getName().lastIndexOf(".") + 1).toLowerCase();
                        String mimeType = mimeTypeMap.getMimeTypeFromExtension(file_suffix);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Lets the viewer start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            DialogUtils.showConfirmDialog(this, R.string.vnd_error_message, null, false);
                        } catch (Exception e) {
                            DialogUtils.showConfirmDialog(this, R.string.vnd_error_message, null, false);
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_expendlist);
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = findViewById(R.id.empty);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        selectAllButton = (Button) findViewById(R.id.selectall);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(new BackClickListener(this));
        removeAllButton = (Button) findViewById(R.id.remove_all);
        removeAllButton.setOnClickListener(new RemoveAllClickListener(this));
        downloadManager = new DownloadDataManager(getContentResolver(), getPackageName());
        downloadManager.init();
        DownloadQuery baseQuery = new DownloadQuery().withDefaults();
        downloadCursor = downloadManager.query(baseQuery);
        totalSizeCursor = downloadManager.query(baseQuery.orderBy("total_size"));
        if (cursorsReady()) {
            startManagingCursor(downloadCursor);
            startManagingCursor(totalSizeCursor);
            adapter = new DownloadListAdapter(this, downloadCursor);
            listView.setAdapter(adapter);
            adapter.setSelectionListener(this);
            scheduleRefresh();
        }
        updateEmptyView();

        if (BrowserSettings.getInstance() == null) {
            BrowserSettings.init(getApplicationContext());
        }
        if (BrowserSettings.getInstance().isNightMode()) {
            RelativeLayout rel_top=(RelativeLayout)findViewById(R.id.layout_top);
            RelativeLayout rel_layout=(RelativeLayout)findViewById(R.id.download_expandlist_layout);
            RelativeLayout rel_button_bar=(RelativeLayout)findViewById(R.id.button_bar);
            TextView tv_back=(TextView)findViewById(R.id.download_back_tv);
            rel_top.setBackgroundColor(getResources().getColor(
                    R.color.theme_night_mode_color_title));
            rel_button_bar.setBackgroundColor(getResources().getColor(
                    R.color.theme_night_mode_color_title));
            rel_layout.setBackgroundColor(getResources().getColor(
                    R.color.theme_night_mode_color));
            removeAllButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            selectAllButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            saveButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            tv_back.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
            findViewById(R.id.separator).setBackgroundResource(
                    R.drawable.setting_separator_night);
        }
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (!adapter.isEditMode()) {
            List<DownloadInfo> data = adapter.getDownloadingList();
            for (DownloadInfo info : data) {
                if (info.status == 2) {
                    // 长按暂停所有下载的任务
                    downloadManager.pauseDownload(info.id);
                }
            }
            adapter.setEditMode(true);
            listView.invalidateViews();
            saveButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            if (allSelected) {
                selectAllButton.setText(R.string.select_none);
            } else {
                selectAllButton.setText(R.string.select_bookmark_all);
            }
            backLayout.setVisibility(View.GONE);
            removeAllButton.setText(R.string.delete);
            updateSelectButtons();
            return true;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cursorsReady()) {
            downloadCursor.unregisterContentObserver(contentObserver);
            downloadCursor.unregisterDataSetObserver(dataObserver);
        }
    }

    /**
     * Only saved and restored with the instance state.
     */
    private boolean sortedBySize = false;

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        sortedBySize = state.getBoolean("isSortedBySize");
        selection.clear();
        long[] ids = state.getLongArray("selection");
        int count = ids.length;
        for (int i = 0; i < count; ++i) {
            long id = ids[i];
            selection.add(Long.valueOf(id));
        }

        updateEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cursorsReady()) {
            downloadCursor.registerContentObserver(contentObserver);
            downloadCursor.registerDataSetObserver(dataObserver);
            downloadCursor.requery();
            totalSizeCursor.requery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSortedBySize", sortedBySize);
        outState.putLongArray("selection", getSelectedIds());
    }

    View.OnClickListener toggleListener = new ToggleSelectListener(this);
}
