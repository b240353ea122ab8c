package com.kk.browser.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.listener.UserAgentMenuListener;
import com.kk.browser.ui.components.BasePopupWindow;

/**
 * The user-agent menu: a drop-down list of the user_agent_values labels (default, desktop,
 * mobile). A choice closes the menu and goes to the menu listener.
 */
public final class UserAgentMenu extends BasePopupWindow {

	/**
	 * No initializer: BasePopupWindow's constructor runs setupListeners before this class's field
	 * initializers would.
	 */
	UserAgentMenuListener menuListener;

	public UserAgentMenu(Context context, int width) {
		super(createItems(context, R.array.user_agent_values), width);
	}

	public final void setMenuListener(UserAgentMenuListener listener) {
		this.menuListener = listener;
	}

	/**
	 * One text row per label of the array, in the array's order.
	 */
	static View createItems(Context context, int arrayId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		// The cast truncates: at density 1.33, 15.96 becomes 15 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		for (String label : context.getResources().getStringArray(arrayId)) {
			TextView item = new TextView(context);
			item.setText(label);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.setTextColor(context.getResources().getColor(R.color.title));
			item.setPadding(padding, padding, padding, padding);
			layout.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return layout;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void setupListeners() {
		// The cast holds only while the content is a ViewGroup, such as the layout from
		// createItems.
		ViewGroup items = (ViewGroup) contentView;
		// One listener is shared by all rows, so a row's position must stay its meaning.
		View.OnClickListener listener = new UserAgentMenuClickListener(this);
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).setOnClickListener(listener);
		}
	}
}
