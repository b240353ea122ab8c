/*
 * Feeds home page shortcut items into a grid, reusing cells through a HomeItemViewHolder stored as
 * the view tag. In edit mode each cell shows a delete button whose listener removes the item from
 * this adapter's list and from StartPageStore; type 4 items never get the button, and their cells
 * are hidden while editing. Each bind rebuilds the icon as a rounded image with a tinted pressed
 * state and shortens the title to fit.
 */
package com.kk.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BitmapUtils;
import com.kk.browser.utils.CharUtils;
import com.kk.browser.ui.launcher.StartPageHelper;
import com.kk.browser.data.model.HomePageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */
public final class HomePageAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Shared with the delete listeners, which remove entries by position; setItems swaps the list
	 * without notifying, so the grid shows it only on its next rebind.
	 */
	List items = null;
	
	private List pendingItems = new ArrayList();
	
	/* whether is edit mode */
	private Boolean editMode = false;
	
	public HomePageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	public boolean isEditMode() {
		return this.editMode;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HomePageItem item = (HomePageItem) getItem(position);
		int type = item.getType();
		String url = item.getClickUrl();
		HomeItemViewHolder holder = null;
		
		if (convertView == null) {
			holder = new HomeItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_page_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.edit_delete);
			
			if (editMode && type != 4) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			// A new listener on each bind captures this cell's current position and url.
			holder.deleteButton.setOnClickListener(new HomeItemDeleteListener(this, position, url));
			convertView.setTag(holder);
		} else {
			holder = (HomeItemViewHolder) convertView.getTag();
			if (editMode && type != 4) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			holder.deleteButton.setOnClickListener(new HomeItemRemoveListener(this, position, url));
		}
		
		convertView.setTag(holder);
		
		// Type 4 items stay visible outside edit mode but are hidden while editing.
		if (editMode && type == 4) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		
		if (BrowserSettings.getInstance().isNightMode()) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.title.setTextColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_font));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.title.setTextColor(Color.BLACK);
		}
		if (item != null) {
			ImageView imageView = holder.image;
			// loadedBitmap feeds both states: the rounded copy (10dp corners) is the normal image
			// and an unrounded tinted copy is the pressed image.
			Bitmap loadedBitmap = BitmapUtils.createIconBitmap(StartPageHelper.loadImage(item.getImage()));
			Bitmap pressedBitmap = Bitmap.createBitmap(loadedBitmap.getWidth(), loadedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapUtils.roundCorners(loadedBitmap, AppUtils.dpToPx(context, 10.0F))));
			Canvas c = new Canvas(pressedBitmap);
			Paint p = new Paint();
			// LightingColorFilter multiplies each channel by mul/255 with nothing added; e.g. a
			// white pixel (255,255,255) becomes (120,176,209) and a black one stays black.
			p.setColorFilter(new LightingColorFilter(Color.rgb(120, 176, 209), 0));
			c.drawBitmap(loadedBitmap, 0, 0, p);
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressedBitmap));
			// Must follow the setImageDrawable above, because getDrawable returns the rounded
			// image; the pressed state is added first because a StateListDrawable takes the first
			// matching entry and the empty set matches any state.
			stateDrawable.addState(new int[] {}, imageView.getDrawable());
			imageView.setImageDrawable(stateDrawable);
			
			String title = item.getTitle();
			char firstChar = 0;
			if(title != null && title != "" && title.length() > 0){
				firstChar = title.charAt(0);
			}
			// Titles starting with a CJK character keep 4 characters, others 10; e.g. "Wikipedia
			// Home" becomes "Wikipedia ". A null or empty title leaves firstChar 0, which gives
			// the limit of 10.
			int maxLength = 10;
			if(CharUtils.isCjk(firstChar)){
				maxLength = 4;
			}
			if (title != null && type != 4) {
				if(title.length() > maxLength){
					title = title.substring(0, maxLength);
				}
				holder.title.setText(title);
			}else{
				holder.title.setText("");
			}
		}
		
		return convertView;
	}
	
}
