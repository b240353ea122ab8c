/*
 * Builds card1, a grid of start page entries read once from StartPageStore.getCardItems() in the
 * constructor. inflateView inflates card_grid1, hides the divider line, binds a HomeMatrixAdapter
 * to the items list and sends taps to GridItemClickListener. That listener reads items, listener
 * and context straight from this card's package-visible fields. applyTheme needs the line, layout
 * and adapter set by inflateView, so it fails if called earlier.
 */
package com.kk.browser.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.kk.browser.R;
import com.kk.browser.adapter.HomeMatrixAdapter;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.ui.card.BaseCard;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class GridCard extends BaseCard {

	/**
	 * Package-visible so that GridItemClickListener can pass it to BrowserStatUtil.
	 */
	Context context;
	private View	line;
	private LinearLayout cardLayout = null;

	/**
	 * The callback may be null, in which case a tap opens nothing and only logs the
	 * click_url_navigation event.
	 */
	public GridCard(Context context, final UrlTitleCallback listener) {
		super("card1");

		this.context = context;
		this.listener = listener;

		StartPageStore store = new StartPageStore(this.context);
		this.items = store.getCardItems();
	}

	public final View inflateView(Context context) {
		final int margin = AppUtils.dpToPx(this.context, 5.0F);

		View view = LayoutInflater.from(context).inflate(R.layout.card_grid1,
				null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(margin, 0, margin, 0);

		cardLayout = (LinearLayout) view.findViewById(R.id.card1);

		gridView = (GridView) view.findViewById(R.id.card_gridview1);
		line = view.findViewById(R.id.card1_line);
		// The divider is hidden here, yet applyTheme still sets its colour.
		line.setVisibility(View.GONE);

		this.adapter = new HomeMatrixAdapter(this.context, this.items);
		
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		gridView.setAdapter(adapter);
		
		gridView.setBackgroundColor(Color.TRANSPARENT);

		if (BrowserSettings.getInstance().isNightMode()) {
			applyTheme("moon");
		} else {
			applyTheme("day");
		}
		
		return view;
	}

	/**
	 * Only "day" and "moon" change anything; any other string leaves every view as it was.
	 */
	public final void applyTheme(String newTheme) {
		if ("day".equals(newTheme)){
			line.setBackgroundResource(R.color.day_color);
			cardLayout.setBackgroundResource(R.drawable.card_shpae_bg_day);
			adapter.notifyDataSetInvalidated();
		}else if("moon".equals(newTheme)){
			line.setBackgroundResource(R.color.total_night_color);
			cardLayout.setBackgroundResource(R.drawable.card_shpae_bg_night);
			adapter.notifyDataSetInvalidated();
		}
	}

	private GridView	gridView; // 最普通的首页导航

	// 首页Matrix的适配器
	// HomeMatrixAdapter是适配器，items是数据

	private HomeMatrixAdapter adapter = null;

	// 首页Matrix的数据
	List		 items = new ArrayList();

	// 启动接口将网址导入
	UrlTitleCallback listener = null;
}
