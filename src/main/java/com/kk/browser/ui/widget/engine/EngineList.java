package com.kk.browser.ui.widget.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.browser.ui.components.BasePopupWindow;
import com.kk.browser.utils.AppUtils;

import java.util.ArrayList;

/**
 * The search-engine popup shown below the engine icon of the input screens: one row (icon and
 * label) per added engine. Tapping a row closes the popup and tells the listener the row's
 * position, with the engine's name as tag.
 */
public final class EngineList extends BasePopupWindow implements View.OnClickListener {

	private final Context context;
	private final ArrayList<EngineItem> items = new ArrayList<EngineItem>();
	private EngineSelectListener selectListener = null;

	/**
	 * orientation 0 (LinearLayout.HORIZONTAL) puts the rows side by side; any other value stacks
	 * them.
	 */
	public EngineList(Context context, int orientation) {
		// createContent is static because it runs before this object's fields are set.
		super(createContent(context, orientation), ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
	}

	private static LinearLayout createContent(Context context, int orientation) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}

	/**
	 * Nothing to set up here: rows are built and wired in addItem.
	 */
	@Override
	public void initViews() {
	}

	@Override
	public void setupListeners() {
	}

	public void addItem(EngineItem item) {
		// 8 dp padding and a 28 dp square icon; the row's right side gets twice the padding (16
		// dp).
		int padding = AppUtils.dpToPx(context, 8.0F);
		int iconSize = AppUtils.dpToPx(context, 28.0F);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding * 2, padding);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(item.getIcon());
		row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
		TextView label = new TextView(context);
		label.setText(item.getLabel());
		label.setTextColor(Color.BLACK);
		label.setPadding(padding, 0, 0, 0);
		row.addView(label);
		// The index is taken before the add, so the tag matches the item's place in items and in
		// the layout.
		row.setTag(Integer.valueOf(items.size()));
		row.setOnClickListener(this);
		items.add(item);
		((LinearLayout) contentView).addView(row);
	}

	/**
	 * A position with no row throws IndexOutOfBoundsException.
	 */
	public EngineItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * With null, a tap only closes the popup.
	 */
	public void setOnItemClickListener(EngineSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * The callback declares nothing, so the popup only takes it.
	 */
	public void setOnDismissListener(EngineCallback callback) {
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		// The popup closes before the listener is told, and also when none is set.
		dismiss();
		if (selectListener != null) {
			selectListener.onEngineSelected(this, position, items.get(position).getName());
		}
	}
}
