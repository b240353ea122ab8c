/*
 * Holds the icon and title views of one home-grid cell, stored as the cell's tag.
 */
package com.kk.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MatrixViewHolder{
	ImageView icon;
	TextView title;
}
