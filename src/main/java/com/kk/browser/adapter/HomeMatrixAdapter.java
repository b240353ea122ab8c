/*
 * Supplies the cells of the home-page icon grid from a list of HomePageItems. Each getView loads
 * the item's image through StartPageHelper and turns it into an icon bitmap. It then builds a
 * StateListDrawable holding a blue-tinted copy for the pressed state and a rounded-corner copy for
 * every other state. Titles are cut to ten characters, or four if they start with a CJK character.
 * Cells are recycled through MatrixViewHolder tags.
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
import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.launcher.StartPageHelper;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BitmapUtils;
import com.kk.browser.utils.CharUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of HomePageItems, each shown as a rounded icon with a pressed tint and a name cut to a few
 * characters.
 */
public final class HomeMatrixAdapter extends BaseAdapter {
	private List items = null;
	private List emptyItems = new ArrayList();
	private Context context;
	public HomeMatrixAdapter(Context context,List items) {
		this.context = context;
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MatrixViewHolder holder = null;
		if (convertView == null) {
			holder = new MatrixViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_page_top_matrix_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (MatrixViewHolder) convertView.getTag();
			
		}
		convertView.setTag(holder);
		//background color
        // Both branches set the text colour so that a recycled cell loses the colour of the mode
        // it was last drawn in.
        if (BrowserSettings.getInstance().isNightMode()) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.title.setTextColor(BrowserMainActivity.getInstance().getResources()
					.getColor(R.color.theme_night_mode_color_font));
        } else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.title.setTextColor(Color.BLACK);
        }
		HomePageItem homePage = (HomePageItem) getItem(position);
		if(homePage != null){
			ImageView favicon = holder.icon;
			Bitmap icon;

			// The icon and both of its drawables are rebuilt on every call, including for recycled
			// cells.
			icon = BitmapUtils.createIconBitmap(StartPageHelper.loadImage(homePage.getImage()));
			Bitmap pressedBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
			favicon.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapUtils.roundCorners(icon,AppUtils.dpToPx(context, 10.0F))));
			Canvas canvas = new Canvas(pressedBitmap);
			Paint pressPaint = new Paint();

			// LightingColorFilter scales each channel by the matching channel of this colour over
			// 255 and adds nothing. A white pixel therefore becomes (0x78,0xb0,0xd1), and darker
			// pixels darken proportionally.
			pressPaint.setColorFilter(new LightingColorFilter(Color.rgb(0x78, 0xb0, 0xd1), 0));
			// The pressed copy is drawn from the unrounded icon, so its corners stay square.
			canvas.drawBitmap(icon, 0, 0, pressPaint);
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					new BitmapDrawable(pressedBitmap));
			// The default state reuses the rounded drawable set a few lines above, which is why
			// that first setImageDrawable must come before this call.
			stateListDrawable.addState(new int[]{}, favicon.getDrawable());
			favicon.setImageDrawable(stateListDrawable);


			String name = homePage.getTitle();
			int maxLength = 10;
			char firstChar = 0;
			// For a null or empty title, firstChar stays 0 and that value is what isCjk receives.
			if (name != null && name != "" && name.length() > 0){
				firstChar = name.charAt(0);
			}
			boolean isCJK = CharUtils.isCjk(firstChar);
			if (isCJK) {
				maxLength = 4;
			}
			// For example, "Documentation" is shown as "Documentat", while a six-character CJK
			// title keeps its first four characters. A null title leaves the text a recycled cell
			// already had.
			if(name != null){
				if(name.length() > maxLength)
					name = name.substring(0, maxLength);
				holder.title.setText(name);
			}



		}
		return convertView;
	}
	
}
