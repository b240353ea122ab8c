/*
 * Binds bookmark cursor rows to bookmark_row views, drawing each stored favicon at a fixed square
 * size and keeping a per-position checked map for multi-selection. One constructor wires a row
 * click listener for browsing; the other wires a checkbox change listener and an edit button
 * listener for editing. getView tags the checkbox, the edit button and, when present, the row with
 * the bookmark _id so shared listeners can tell rows apart, and BookmarkCheckListener writes
 * clicks back into checkedStates. setEditMode only stores the flag, which takes effect on rows as
 * getView next binds them.
 */
package com.kk.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 书签适配
 */
public final class BookmarkCursorAdapter extends SimpleCursorAdapter {
	
	/**
	 * The cursor passed to the constructor; its row count sizes checkedStates, and getView reads
	 * each row's _id from it.
	 */
	private Cursor cursor;
	
	/* context */
	private Context context;
	
	/* the size of bitmap */
	private int thumbnailSize;
	
	/* current editing mode */
	private boolean editMode = false;
	
	/**
	 * Maps row position (Integer) to checked state (Boolean). getView unboxes the value for every
	 * bound position, so each position below the row count needs an entry; resetCheckedStates
	 * fills one false entry per row, e.g. a 3-row cursor gives {0=false, 1=false, 2=false}.
	 */
	Map checkedStates;
	
	/**
	 * Set only by the editing constructor, as is editClickListener; in browse mode both stay null,
	 * so getView attaches no change or edit listener.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener;
	private View.OnClickListener editClickListener = null;
	private View.OnClickListener rowClickListener = null; 
	
	public BookmarkCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, int thumbnailSize, View.OnClickListener rowClickListener) {
		super(context, R.layout.bookmark_row, cursor, from, to);
		
		this.thumbnailSize = thumbnailSize;
		this.rowClickListener = rowClickListener;
		this.cursor = cursor;
		this.context = context;
		resetCheckedStates();
	}
	
	public BookmarkCursorAdapter(Context context, Cursor cursor, String[] from, int[] to, int thumbnailSize, CompoundButton.OnCheckedChangeListener checkChangeListener, View.OnClickListener editImgClickListener) {
		super(context, R.layout.bookmark_row, cursor, from, to);
		
		this.thumbnailSize = thumbnailSize;
		this.checkChangeListener = checkChangeListener;
		this.editClickListener = editImgClickListener;
		this.cursor = cursor;
		this.context = context;
		resetCheckedStates();
	}
	
	/**
	 * Marks every row checked in the map only; checkboxes already on screen show it once getView
	 * rebinds them.
	 */
	public void selectAll(){
		for(int idx = 0; idx < this.cursor.getCount(); idx++){
			checkedStates.put(idx, true);
		}	
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Replaces the map rather than clearing it; listeners created earlier still reach the new map
	 * because they read adapter.checkedStates on each click.
	 */
	public void resetCheckedStates(){
		this.checkedStates = new HashMap();
		for(int idx = 0; idx < this.cursor.getCount(); idx++){
			checkedStates.put(idx, false);
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View row = super.getView(position, convertView, parent);
		
		/* bookmark list item image */
		ImageView thumbnail = (ImageView) row.findViewById(R.id.BookmarkRow_Thumbnail);
		
		// Reads the favicon from the adapter cursor, which super.getView has already moved to this
		// position; a null blob means no stored icon, so the fallback drawable is used.
		final byte[] blob = getCursor().getBlob(getCursor().getColumnIndex("favicon"));
		if (blob != null) {
			BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(blob, 0, blob.length));
			// The decoded icon is stretched to fill a thumbnailSize square; e.g. with
			// thumbnailSize 48 a 16x16 favicon is drawn at 48x48.
			Bitmap bitmap= Bitmap.createBitmap(thumbnailSize, thumbnailSize, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, thumbnailSize, thumbnailSize);
			drawable.draw(canvas);
			thumbnail.setImageBitmap(bitmap);
		} else {
			thumbnail.setImageResource(R.drawable.fav_icn_unknown);
		}
		long bookmarkId = this.cursor.getLong(this.cursor.getColumnIndex("_id")); 
		final CheckBox checkBox = (CheckBox) row.findViewById(R.id.bookmark_check);
		// The listener is attached before setChecked below, so restoring the saved state on a
		// recycled row fires checkChangeListener whenever the box's state changes.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setOnCheckedChangeListener(this.checkChangeListener);
		// The Long _id tag lets the shared listeners tell which bookmark a view belongs to.
		checkBox.setTag(bookmarkId);
		
		if (this.rowClickListener != null) {
			row.setOnClickListener(this.rowClickListener);
			row.setTag(bookmarkId);
		}
		
		if (this.checkedStates != null) {
			checkBox.setChecked((Boolean) checkedStates.get(position));
		}
		
		// A new click listener on every bind keeps the captured position matched to the row a
		// recycled view now shows.
		checkBox.setOnClickListener(new BookmarkCheckListener(this, checkBox, position));
		
		/* edit button */
		LinearLayout editImg = (LinearLayout) row.findViewById(R.id.Bookmark_edit);
		editImg.setOnClickListener(null);
		editImg.setOnClickListener(this.editClickListener);
		editImg.setTag(bookmarkId);
		
		// The checkbox and edit button exist in every row but are visible only in edit mode.
		if (this.editMode) {
			checkBox.setVisibility(View.VISIBLE);
			editImg.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
			editImg.setVisibility(View.GONE);
		}
		
		// Night mode replaces the row background and title color set by the row layout.
		if (BrowserSettings.getInstance().isNightMode()) {
			LinearLayout bookmarkRow = (LinearLayout) row.findViewById(R.id.bookmark_item_layout);
			TextView bookmarkTitle = (TextView) row.findViewById(R.id.bookmark_title);
			bookmarkRow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.button_night_click2));
			bookmarkTitle.setTextColor(context.getResources().getColor(R.color.theme_night_mode_color_font));
		}
		
		return row;
	}
	
}
