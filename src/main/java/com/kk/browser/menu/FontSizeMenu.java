package com.kk.browser.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kk.browser.R;
import com.kk.browser.listener.FontSizeMenuListener;
import com.kk.browser.ui.components.BasePopupWindow;

/**
 * The font-size menu: a drop-down list of the font_size_values labels (small, medium, large). A
 * choice closes the menu and goes to the menu listener.
 */
public final class FontSizeMenu extends BasePopupWindow {

	/**
	 * No initializer: BasePopupWindow's constructor runs setupListeners before this class's field
	 * initializers would.
	 */
	FontSizeMenuListener menuListener;

	public FontSizeMenu(Context context, int width) {
		// Reuses createItems, so rows follow the array order that FontSizeMenuClickListener
		// expects.
		super(UserAgentMenu.createItems(context, R.array.font_size_values), width);
	}

	public final void setMenuListener(FontSizeMenuListener listener) {
		this.menuListener = listener;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void setupListeners() {
		// Runs from BasePopupWindow's constructor; each child of the content is one row.
		ViewGroup items = (ViewGroup) contentView;
		// One listener is shared by all rows; it tells them apart by position.
		View.OnClickListener listener = new FontSizeMenuClickListener(this);
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).setOnClickListener(listener);
		}
	}
}
