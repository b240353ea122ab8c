/*
 * Lists saved bookmarks from BookmarkProvider in the order stored under "BookmarksSortMode", with
 * multi-select, edit and delete handled by separate listener classes. Each listener receives this
 * activity and works on its package-visible fields: selectedItems, bookmarkIds, adapter, cursor
 * and the buttons. onCreate builds the views and listeners and then calls loadBookmarks, which
 * fills bookmarkIds from the cursor and sets the adapter. The cursor count then decides whether
 * the empty layout or the list shows. Picking a bookmark returns its URL to the caller through
 * finishWithUrl, and the cursor is closed in onDestroy.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.adapter.BookmarkCursorAdapter;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BookmarkActivity extends Activity {

	boolean editMode = true;
	//列表适配器
	BookmarkCursorAdapter adapter = null;
	//空view布局
	RelativeLayout emptyLayout = null;
	/**
	 * Null until onCreate creates it; updateButtonColor decides a button's colour from the size of
	 * a list like this.
	 */
	List selectedItems = null;
	//收藏id集合
	List bookmarkIds = null;
	Dialog dialog = null;
	//收藏的游标
	Cursor cursor = null;
	ListView listView = null;
	//后退
	private LinearLayout backButton;

	//列表项的点击监听
	private View.OnClickListener itemEditClickListener;
	/**
	 * These three listeners are built during field initialization, before onCreate, so they may
	 * only touch the activity's views when they are later invoked.
	 */
	View.OnClickListener deleteSelectedListener = new BookmarkDeleteSelectedListener(this);
	View.OnClickListener deleteConfirmListener = new BookmarkDeleteConfirmListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new BookmarkLongClickListener(this);
	//选择框点击监听
	private android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener;
	//全选按钮
	Button selectAllButton;
	//完成按钮
	Button completeButton;
	//删除按钮
	Button clearButton;
	//进度对话框
	ProgressDialog progressDialog;
	String pendingUrl = null;

	/**
	 * 初始化收藏ListView,从数据库读取所有收藏信息
	 */
	private void loadBookmarks() {
		// BookmarksSortMode is 0 when it was never saved, and it goes straight to querySortedBookmarks.
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int sortMode = sharedpreferences.getInt("BookmarksSortMode", 0);
		cursor = BookmarkProvider.querySortedBookmarks(getContentResolver(), sortMode);

		// A managed cursor follows the activity's lifecycle, being deactivated when it stops and
		// requeried when it restarts.
		startManagingCursor(cursor);

		// Reads the _id of every row into bookmarkIds in cursor order. Ids are appended, so the
		// list must be empty before this runs, as it is when onCreate has just created it.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int location = 0;

			for (; location < cursor.getCount(); location++) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				bookmarkIds.add(Long.valueOf(id));
				// Example with three rows: the loop reads rows 0, 1 and 2 and moves after each,
				// leaving the cursor past the last row. With one row it reads row 0 and does not
				// move.
				if (cursor.getCount() > 1)
					cursor.moveToNext();
			}

		}

		// Columns and view ids pair up by index: "title" fills bookmark_title and "url" fills
		// bookmark_url.
		final String from[] = {"title", "url"};
		final int to[] = {R.id.bookmark_title, R.id.bookmark_url};
		// Both listeners must already be set when the adapter is built, which is why onCreate
		// assigns them before it calls loadBookmarks.
		adapter = new BookmarkCursorAdapter(this, cursor, from, to, AppUtils.getDpiBucket(this),checkedChangeListener, itemEditClickListener);
		listView.setAdapter(adapter);
	}

	//有选中项时按钮高亮,否则恢复普通颜色
	static void updateButtonColor(BookmarkActivity activity, List list, Button button) {
		// A null list leaves the colour unchanged; a list with at least one entry gives highlight,
		// and an empty one gives highlight_rghit.
		if (list != null) {
			if (list.size() > 0) {
				button.setTextColor(activity.getResources().getColor(R.color.highlight));
			} else {
				button.setTextColor(activity.getResources().getColor(R.color.highlight_rghit));
			}
		}
	}

	//把选中的url返回给调用者并关闭页面
	static void finishWithUrl(BookmarkActivity activity, String url) {
		// The result holds EXTRA_ID_NEW_TAB as false and the chosen URL under EXTRA_ID_URL.
		Intent intent = new Intent();
		intent.putExtra("EXTRA_ID_NEW_TAB", false);
		intent.putExtra("EXTRA_ID_URL", url);
		// When this screen is embedded in a parent activity, the result is set on the parent,
		// since the parent is the activity that returns to the caller.
		if (activity.getParent() != null) {
			activity.getParent().setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Only request code 1 with RESULT_OK redraws the list; any other result is ignored.
		case 1:
			if (resultCode == Activity.RESULT_OK)
				adapter.notifyDataSetChanged();
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmark_list_activity);
		// Both lists must exist before loadBookmarks, which appends ids to bookmarkIds.
		selectedItems = new LinkedList();
		bookmarkIds = new LinkedList();
		listView = (ListView) findViewById(R.id.bookmark_list);
		// Row children do not take focus, so a click selects the row and reaches the item click
		// listener.
		listView.setItemsCanFocus(false);
		// Several rows can be checked at once.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		emptyLayout = (RelativeLayout) findViewById(R.id.history_empty_layout);
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BookmarkBackClickListener(this));
		completeButton = (Button) findViewById(R.id.complete);
		// Complete and select-all begin hidden, and delete begins visible and highlighted.
		completeButton.setVisibility(View.GONE);
		completeButton.setOnClickListener(new BookmarkClearSelectionListener(this));
		selectAllButton = (Button) findViewById(R.id.selectall);
		selectAllButton.setVisibility(View.GONE);
		selectAllButton.setOnClickListener(new BookmarkSelectAllClickListener(this));
		clearButton = (Button) findViewById(R.id.clear);
		clearButton.setTextColor(getResources().getColor(R.color.highlight));
		clearButton.setOnClickListener(new BookmarkDeleteClickListener(this));
		listView.setOnItemLongClickListener(itemLongClickListener);
		checkedChangeListener = new BookmarkCheckChangeListener(this);
		itemEditClickListener = new BookmarkItemEditClickListener(this);
		// Runs after both listeners are assigned, since the adapter is given them.
		loadBookmarks();

		// With no bookmarks the empty layout shows and the delete button is hidden as well.
		if (cursor.getCount() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
		}

		if (BrowserSettings.getInstance().isNightMode()) {
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bookmark_list_layout);
			// history_empty_layout is the same view as emptyLayout, and bookmark_list is the same
			// as listView, so these recolour views already set up above.
			RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.history_empty_layout);
			RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.bottom_bar);
			RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.layout_top);
			ListView listView1 = (ListView) findViewById(R.id.bookmark_list);
			TextView tv1 = (TextView) findViewById(R.id.bookmark_title_tv);
			TextView tv2 = (TextView) findViewById(R.id.item_text);

			layout1.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			layout4.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			layout2.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			layout3.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			listView1.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			listView1.setDivider(getResources().getDrawable(R.color.theme_night_mode_color_title));
			// setDivider takes its height from the drawable, so the height is set again to one
			// pixel.
			listView1.setDividerHeight(1);
			selectAllButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			clearButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			completeButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));

			tv1.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			tv2.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			findViewById(R.id.separator).setBackgroundResource(R.drawable.setting_separator_night);
		}
	}

	protected void onDestroy() {
		// Closes the cursor created in loadBookmarks before the activity is torn down.
		cursor.close();
		super.onDestroy();
	}

	protected void onPause() {
		try {
			super.onPause();
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			// Any exception from the lifecycle call or the analytics call is rethrown as an
			// AssertionError, an Error that ends the app unless something catches it.
			throw new AssertionError(e);
		}
	}

	protected void onResume() {
		try {
			super.onResume();
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

}
