/*
 * Caches a home grid cell's icon, title and delete button views.
 */
package com.kk.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HomeItemViewHolder {
	
	ImageView image;
	TextView title;
	ImageView deleteButton;
	
}
