/*
 * Splits browsing-history rows from a cursor into date sections (today, yesterday, last seven
 * days, last month, older) for an expandable list. computeGroups scans the cursor once and counts
 * rows for each DateSorter index into sectionSizes. The scan expects rows ordered so that their
 * indices never decrease. toSectionIndex maps a visible group position to its section while
 * skipping empty sections. seekToChild then turns a group and child pair into an absolute cursor
 * row by adding up the sizes of the earlier sections. Each child is rebuilt as a HistoryItem
 * whenever it is drawn.
 */
package com.kk.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DateSorter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.ui.activities.BrowserSettings;

public final class HistoryExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * This counts the non-empty sections, which is the number of groups the list shows.
     */
    private int groupCount;
    private int thumbnailSize;
    private Context context;	
	private DateSorter dateSorter;
	private CompoundButton.OnCheckedChangeListener checkedListener = null;
	private Cursor cursor = null;
	private int idColumn;
	private int dateColumn;
	/**
	 * Indexed by DateSorter index, not by group position, so empty sections keep their zero
	 * entries.
	 */
	private int[] sectionSizes;

	private LayoutInflater inflater=null;

	public HistoryExpandableAdapter(Context context, CompoundButton.OnCheckedChangeListener listener, Cursor cursor,
                                    int dateColumn, int thumbnailSize) {
        this.context = context;
		this.checkedListener = listener;
		this.cursor = cursor;
		this.dateColumn = dateColumn;
        this.thumbnailSize = thumbnailSize;
        dateSorter = new DateSorter(context);
        // getColumnIndexOrThrow fails at construction if the cursor has no _id column, rather than
        // failing later in getChildId.
        idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		computeGroups();
	}
	private long readLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}
	private void computeGroups() {
		int[] sizes = new int[DateSorter.DAY_COUNT];
		for (int n = 0; n < DateSorter.DAY_COUNT; n++) {
			sizes[n] = 0;
		}
		groupCount = 0;
		int section = -1;
		// For an empty cursor the scan is skipped, so groupCount stays 0 and every section size
		// stays 0.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
				long date = readLong(dateColumn);
				int index = dateSorter.getIndex(date);
				// The first row always passes this test because section starts at -1, so
				// sizes[section] is never read with a negative index.
				if (index > section) {
					groupCount++;
					// Index 4 is the last ("older") section, so all remaining rows are counted at
					// once and the scan stops. For example, with 50 rows and the cursor at
					// position 30, sizes[4] becomes 20.
					if (index == 4) {
						sizes[index] = cursor.getCount() - cursor.getPosition();
						break;
					} else {
						section = index;
					}
				}
				// A row whose index is not above the current section is counted into the current
				// section.
				sizes[section]++;
				cursor.moveToNext();
			}
		}
		sectionSizes = sizes;
	}
	/**
	 * Suppose sectionSizes is {3,0,5,2,0}. Group 1 maps to section 2, the sum of the earlier
	 * sections is 3+0=3, and child 4 seeks to row 7. A closed cursor returns false.
	 */
	private boolean seekToChild(int groupPosition, int childPosition) {
		int finalPosition = 0;
		if (!cursor.isClosed()) {
			int sectionIndex = toSectionIndex(groupPosition);
			for (int n = 0; n < sectionIndex; n++) {
				finalPosition += sectionSizes[n];
			}
			finalPosition += childPosition;
			return cursor.moveToPosition(finalPosition);
		}
		return finalPosition != 0;
	}
	/**
	 * When every section or no section is non-empty, a group position equals its section index.
	 * Otherwise the loop counts down at each non-empty section. For example, with sizes
	 * {3,0,5,2,0}, group 2 passes sections 0, 2 and 3 and returns 3. The group must be below
	 * groupCount.
	 */
	private int toSectionIndex(int group) {
		if (group < 0 || group >= DateSorter.DAY_COUNT) {
			throw new AssertionError("group position out of range");
		}
		int sectionIndex = -1;
		if (DateSorter.DAY_COUNT != groupCount && groupCount != 0) {
			int groupCounter = group;
			while (true) {
				sectionIndex++;
				if (sectionSizes[sectionIndex] != 0) {
					groupCounter--;
					if (groupCounter < 0) {
						break;
					}
				}
			}
		} else {
			sectionIndex = group;
		}
		return sectionIndex;
	}
	/**
	 * Builds a HistoryItem from the row for this child. A bookmark value above zero means
	 * bookmarked. Null when the row can't be reached, e.g. once the cursor is closed.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
        //seek to appropriate cursor position and create new object wrapper from current cursor entry
        boolean isValidItem = seekToChild(groupPosition, childPosition);
        if (!isValidItem) {
            return null;
        }
        // The column indices are looked up by name on every call, so the cursor must expose these
        // exact column names.
        int idColId = cursor.getColumnIndex("_id");
        int titleColId = cursor.getColumnIndex("title");
        int urlColId = cursor.getColumnIndex("url");
        int bookmarkColId = cursor.getColumnIndex("bookmark");
        int faviconColId = cursor.getColumnIndex("favicon");
        return new HistoryItem(
                cursor.getLong(idColId),
                cursor.getString(titleColId),
                cursor.getString(urlColId),
                cursor.getInt(bookmarkColId) > 0,
                cursor.getBlob(faviconColId));
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
        // An unreachable row gets the id 0. A reachable row gets its database _id, which is what
        // makes the stable ids declared by hasStableIds hold for children.
        return seekToChild(groupPosition, childPosition) ? readLong(idColumn) : 0L;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state from a
        // previous child needs to be reset.
        View view = inflater.inflate(R.layout.history_row, null, false);
        // ensure unique ID
        view.setTag(Integer.valueOf(groupPosition * 100 + childPosition));
        TextView titleView = (TextView) view.findViewById(R.id.history_row_title);
        HistoryItem item = (HistoryItem) getChild(groupPosition, childPosition);
        // A row that can't be read stays blank.
        if (item == null) {
            return view;
        }
        titleView.setText(item.getTitle());
        TextView urlView = (TextView) view.findViewById(R.id.history_row_url);
        urlView.setText(item.getUrl());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.history_row_bookmark_star);
        // The row id travels on the checkbox so that checkedListener can tell which history entry
        // was toggled.
        checkBox.setTag(Long.valueOf(item.getId()));
        // The listener is detached while the stored bookmark state is applied, so setChecked does
        // not report a user change, and is then reattached.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isBookmark());
        checkBox.setOnCheckedChangeListener(checkedListener);
        ImageView imageView = (ImageView) view.findViewById(R.id.history_row_thumbnail);
        Bitmap favicon = item.getFavicon();
        if (favicon != null) {
            // scale the favicon and then place into the target view
            BitmapDrawable drawable = new BitmapDrawable(favicon);
            // The favicon is stretched to fill a square of thumbnailSize on each side, whatever
            // its original aspect ratio.
            Bitmap scaledFavicon = Bitmap.createBitmap(thumbnailSize, thumbnailSize, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(scaledFavicon);
            drawable.setBounds(0, 0, thumbnailSize, thumbnailSize);
            drawable.draw(canvas);
            imageView.setImageBitmap(scaledFavicon);
        } else {
            // no favicon: show the default icon
            imageView.setImageResource(R.drawable.ic_web_holo_dark_big);
        }
		if(BrowserSettings.getInstance().isNightMode()){
			RelativeLayout childLayout = (RelativeLayout)view.findViewById(R.id.history_row_layout);
			TextView rowTitleView = (TextView)view.findViewById(R.id.history_row_title);
			TextView rowUrlView = (TextView)view.findViewById(R.id.history_row_url);
			View lineView = view.findViewById(R.id.history_row_line);
			lineView.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color_title));
			childLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_night_click2));
			rowTitleView.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
			rowUrlView.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
		}
        return view;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
        return sectionSizes[toSectionIndex(groupPosition)];
	}

	@Override
	public Object getGroup(int groupPosition) {
        // The switch is on the section index, not the group position, so the labels stay correct
        // when earlier date sections are empty.
        switch (toSectionIndex(groupPosition)) {
            case 0:
                return context.getResources().getString(R.string.today);
            case 1:
                return context.getResources().getString(R.string.yesterday);
            case 2:
                return context.getResources().getString(R.string.last_seven_days);
            case 3:
                return context.getResources().getString(R.string.last_month);
            default:
                return context.getResources().getString(R.string.older);
        }
	}

	@Override
	public int getGroupCount() {
         return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
        return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group views are recycled, but the icon, title and arrow are set again on every call, so
        // no stale state carries over.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.history_group, null);
        }

        // Initialize ImageView
        ImageView imageView_left = (ImageView) convertView.findViewById(R.id.image_left);
        View groupLine = convertView.findViewById(R.id.history_group_line);
        imageView_left.setBackgroundResource(R.drawable.downloading);

        // group title
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(getGroup(groupPosition).toString());

        // Initialize ImageView
        ImageView imageView_right = (ImageView) convertView.findViewById(R.id.image_right);
        // The arrow reflects the expansion state that the list passes in on each redraw.
        if (isExpanded) {
            imageView_right.setBackgroundResource(R.drawable.arrow_down);
        }else {
            imageView_right.setBackgroundResource(R.drawable.arrow_right);
        }

		if(BrowserSettings.getInstance().isNightMode()){
			View group_line = convertView.findViewById(R.id.history_group_line);
			LinearLayout groupLayout = (LinearLayout)convertView.findViewById(R.id.history_group_layout);
			group_line.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color_title));
			groupLine.setBackgroundColor(context.getResources().getColor(R.color.theme_night_mode_color_title));
			groupLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_night_click2));
			title.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
		}
        return convertView;
	}
	@Override
	public boolean hasStableIds() {
        return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
	}
}
