/*
 * Feeds the download screen's expandable list from the cursor of DownloadList. reload copies each
 * cursor row into a DownloadInfo and splits the rows by status, and the views are built from these
 * lists rather than from the cursor. requery reads the cursor again; the list's DataChangeObserver
 * then calls reload, which redraws and restores the ticks from list.selection. In edit mode each
 * row shows a check box, whose click goes to list.toggleListener with the row's DownloadInfo as
 * its tag.
 */
package com.kk.browser.download.provider;

import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kk.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表的适配器：第0组是未完成的下载，第1组是已完成的下载
 */
final class DownloadListAdapter extends BaseExpandableListAdapter
{
    /**
     * The activity that holds the selection set and the toggle listener, and that supplies the
     * strings used below.
     */
    private final DownloadList list;
    private final Cursor cursor;
    private final LayoutInflater inflater;
    /**
     * Snapshots of the cursor rows, rebuilt by each reload: group 0 reads downloadingList and
     * group 1 reads completedList.
     */
    private final List<DownloadInfo> downloadingList = new ArrayList<DownloadInfo>();
    private final List<DownloadInfo> completedList = new ArrayList<DownloadInfo>();
    /**
     * Starts off; while it is on, every child row shows its check box.
     */
    private boolean editMode = false;
    SelectionListener selectionListener;

    DownloadListAdapter(DownloadList list, Cursor cursor) {
        this.list = list;
        this.cursor = cursor;
        inflater = LayoutInflater.from(list);
        reload();
    }

    /**
     * Reads the rows again from the cursor: successful ones (status 8) go to the completed group,
     * all others to the downloading group. Ticks stay on the ids still selected.
     */
    final void reload() {
        downloadingList.clear();
        completedList.clear();
        // A closed cursor yields two empty groups, and views are still notified so the list
        // empties.
        if (!cursor.isClosed()) {
            // Indexes are looked up by the query cursor's column names, so the cursor must carry
            // each of them or this throws.
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int statusColumn = cursor.getColumnIndexOrThrow("status");
            int pathColumn = cursor.getColumnIndexOrThrow("local_filename");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int totalColumn = cursor.getColumnIndexOrThrow("total_size");
            int currentColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getLong(idColumn);
                info.status = cursor.getInt(statusColumn);
                info.localPath = cursor.getString(pathColumn);
                info.title = cursor.getString(titleColumn);
                info.totalBytes = cursor.getLong(totalColumn);
                info.currentBytes = cursor.getLong(currentColumn);
                // The selection is keyed by download id, so a tick stays on its row when the row
                // moves to the other group.
                info.selected = list.selection.contains(info.id);
                (info.status == 8 ? completedList : downloadingList).add(info);
            }
        }
        notifyDataSetChanged();
    }

    /** Reads the cursor again; DataChangeObserver then reloads the rows. */
    final void requery() {
        // Skipped on a closed cursor. On an open one, requery fires DataSetObserver.onChanged, and
        // reload runs through that observer.
        if (!cursor.isClosed()) {
            cursor.requery();
        }
    }

    final List<DownloadInfo> getDownloadingList() {
        return downloadingList;
    }

    final List<DownloadInfo> getCompletedList() {
        return completedList;
    }

    final DownloadInfo getDownloadingItem(int position) {
        // A position at or past the end gives null instead of an exception, so callers must check
        // the result.
        return position < downloadingList.size() ? downloadingList.get(position) : null;
    }

    final DownloadInfo getCompletedItem(int position) {
        return position < completedList.size() ? completedList.get(position) : null;
    }

    final boolean isEditMode() {
        return editMode;
    }

    final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Redraws so every visible row shows or hides its check box at once.
        notifyDataSetChanged();
    }

    final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    private List<DownloadInfo> group(int groupPosition) {
        // Any group position other than 0 maps to the completed list.
        return groupPosition == 0 ? downloadingList : completedList;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are download ids, which hasStableIds relies on to keep rows matched across
        // reloads.
        return group(groupPosition).get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header text takes the group's row count as its format argument, so the count shown
        // follows every reload.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.download_group, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(list.getString(groupPosition == 0
                ? R.string.download_group_downloading : R.string.download_group_completed,
                getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.download_item, parent, false);
        DownloadInfo info = group(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.title)).setText(info.title);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        // Only unfinished downloads show a bar.
        progress.setVisibility(groupPosition == 0 ? View.VISIBLE : View.GONE);
        // The bar spins only while a download is running with an unknown size. Otherwise it shows
        // a percentage, e.g. 512 of 2048 bytes gives 25, and 0 when the size is unknown.
        progress.setIndeterminate(info.status == 2 && info.totalBytes <= 0);
        progress.setProgress(info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0);
        TextView text = (TextView) view.findViewById(R.id.text);
        // Pending, paused and failed rows show a fixed label. A running row of known size shows
        // done / total, and every other row, completed ones included, shows only the bytes so far.
        if (info.status == 1) {
            text.setText(R.string.download_status_pending);
        } else if (info.status == 4) {
            text.setText(R.string.download_status_paused);
        } else if (info.status == 16) {
            text.setText(R.string.download_status_failed);
        } else if (info.status == 2 && info.totalBytes > 0) {
            text.setText(Formatter.formatFileSize(list, info.currentBytes) + " / "
                    + Formatter.formatFileSize(list, info.totalBytes));
        } else {
            text.setText(Formatter.formatFileSize(list, info.currentBytes));
        }
        CheckBox check = (CheckBox) view.findViewById(R.id.download_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(info.selected);
        // The tag lets the shared toggle listener find the row's DownloadInfo. It is set on each
        // bind because a converted view may have shown another row before.
        check.setTag(info);
        check.setOnClickListener(list.toggleListener);
        return view;
    }
}
