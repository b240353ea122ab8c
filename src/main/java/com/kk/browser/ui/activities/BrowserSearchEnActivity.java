/*
 * Hosts a second search input screen with an engine picker, a list of past search words, and an
 * autocomplete dropdown on the text field. onCreate binds views to listener objects built with
 * this activity. It fills the history list from popular_table rows whose rank column equals
 * searchword, and prefills the field from the url extra or, when enabled, from new clipboard text.
 * onResume picks the engine name from the locale and the saved setting, stores it back and shows
 * its icon. doSearch loads the resolved url or the raw text in the main activity and records
 * raw-text searches outside incognito. It then finishes and closes the shared database.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.adapter.AutocompleteAdapter;
import com.kk.browser.adapter.UrlSuggestionAdapter;
import com.kk.browser.data.model.SearchEngineItem;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BrowserDatabase;
import com.kk.browser.ui.widget.engine.EngineItem;
import com.kk.browser.ui.widget.engine.EngineList;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.SearchEngineLoader;
import com.kk.browser.utils.UrlResolver;
import com.kk.browser.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrowserSearchEnActivity extends Activity {
	/** 用于输入搜索网址的控件 */
	AutoCompleteTextView urlInput;
	private AutocompleteAdapter autocompleteAdapter;
	private TextWatcher textWatcher = null;
	ListView tipListView = null;
	UrlSuggestionAdapter historyAdapter;
	UrlSuggestionAdapter suggestionAdapter;
	UrlResolver urlResolver = null;
	/**
	 * Opened from queryHistory in onCreate and closed in onDestroy; nothing else in this class
	 * reads it.
	 */
	private Cursor bookmarkCursor = null;
	private ImageView doneButton = null;
	ImageView engineImage = null;
	LinearLayout deleteLayout = null;
	private LinearLayout selectEngineLayout = null;
	RelativeLayout clearLayout = null;
	private RelativeLayout rootLayout = null;
	boolean hasDefaultUrl = false;
	private String defaultUrl = null;
	Cursor suggestionCursor;
	Cursor historyCursor;
	/**
	 * Starting value only; onResume replaces it from the locale or the saved setting before the
	 * icon is shown.
	 */
	String engineName="yahoo";
	private OnClickListener clickListener = new SearchEnClickListener(this);
	/**
	 * Static, so it outlives each screen: clipboard text that was already pasted once is not
	 * pasted again until the clipboard holds something different.
	 */
	private static String lastClipboardText = "";

	// 弹出搜索引擎选择菜单
	static void showEngineMenu(BrowserSearchEnActivity activity, View view) {
		// In the Chinese-locale branch, onResume fixes the engine and this menu never opens.
		if (!AppUtils.isChineseLocale(activity)) {
			ArrayList list = SearchEngineLoader.load();
			EngineList menu = new EngineList(activity, 2);
			for (int i = 0; i < list.size(); i++) {
				SearchEngineItem item = (SearchEngineItem) list.get(i);
				// Each engine icon is decoded from the start page image folder by its file name.
				Bitmap bitmap = BitmapFactory.decodeFile("/data/data/com.kk.browser/files/startpage/img/" + item.getIconFileName());
				BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
				menu.addItem(new EngineItem(item.getName(), item.getLabel(), drawable));
			}
			menu.setOnItemClickListener(new EngineSelectedListener(activity));
			menu.show(view);
		}
	}

	// 打开输入的网址或搜索输入的内容，并记录搜索词
	static void doSearch(BrowserSearchEnActivity activity) {
		String text = activity.urlInput.getText().toString();
		// Whitespace-only input counts as empty here.
		if (text != null && text.trim().length() != 0) {
			String resolved = activity.urlResolver.resolve(text);
			if (resolved != null) {
				BrowserMainActivity.getInstance().loadUrl(resolved);
			} else {
				BrowserMainActivity.getInstance().loadUrl(text);
				// Only text that resolve could not turn into a url is stored as a search word, and
				// never in incognito mode.
				if (!BrowserSettings.getInstance().isIncognito()) {
					String searchKey = !TextUtils.isEmpty(text) ? UrlUtils.toSearchKey(text).trim() : text;
					try {
						// Binds the text, its trimmed search key and the text again as parameters.
						// A failed insert is only printed, so the search still goes ahead.
						BrowserDatabase.getDatabase().execSQL(
								"INSERT INTO popular_table VALUES (NULL,'1','searchword',?,?,?)",
								new Object[] { text, searchKey, text });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("url" + text);
			BrowserStatUtil.onEvent(activity, "input_url", text);
			// Unlike the other search screen, both branches hide clearLayout, finish and close the
			// shared database, so empty input also leaves the screen after the toast.
			activity.clearLayout.setVisibility(View.GONE);
			activity.finish();
			BrowserDatabase.close();
		} else {
			Toast.makeText(activity, R.string.input_null, Toast.LENGTH_SHORT).show();
			activity.clearLayout.setVisibility(View.GONE);
			activity.finish();
			BrowserDatabase.close();
		}
	}

	/**
	 * Closes the history's cursor and clears the field.
	 */
	static void releaseHistoryAdapter(BrowserSearchEnActivity activity) {
		// historyAdapter must be non-null here. Once it is cleared, onDestroy skips the history
		// cursor because the field is null.
		activity.historyAdapter.getCursor().close();
		activity.historyAdapter = null;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brow_input_search_en);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			defaultUrl = extras.getString("url");
			// A data: url is not shown and becomes an empty string. That still counts as a
			// default, so clipboard fill is skipped.
			if (defaultUrl != null && defaultUrl.startsWith("data:")) {
				defaultUrl = "";
			}
		}
		rootLayout = (RelativeLayout) findViewById(R.id.serch_activity_en);
		doneButton = (ImageView) findViewById(R.id.button_done);
		engineImage = (ImageView) findViewById(R.id.image_engine);
		clearLayout = (RelativeLayout) findViewById(R.id.layout_clear);
		selectEngineLayout = (LinearLayout) findViewById(R.id.layout_select_engine);
		// clearLayout starts hidden.
		clearLayout.setVisibility(View.GONE);
		tipListView = (ListView) findViewById(R.id.url_tip_listview);
		deleteLayout = (LinearLayout) findViewById(R.id.search_delete);
		deleteLayout.setOnClickListener(new EnClearSearchListener(this));
		doneButton.setOnClickListener(clickListener);
		selectEngineLayout.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		urlInput = (AutoCompleteTextView) findViewById(R.id.url_text_input);

		
		urlInput.setOnKeyListener(new EnSearchKeyListener(this));
		textWatcher = new EnSearchTextWatcher(this);
		urlInput.setOnItemClickListener(new EnItemClickListener(this));
		String[] from = new String[] { "URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL" };
		// from names the dropdown's columns and froms names the history rows' columns; both feed
		// the same two view ids.
		String[] froms = new String[] { "title", "url" };
		int[] to = new int[] { R.id.AutocompleteTitle, R.id.AutocompleteUrl };

		// The dropdown starts with no cursor. EnSuggestionQueryProvider supplies one when the
		// field filters, and EnSuggestionCursorConverter gives the text a chosen row puts in the
		// field.
		autocompleteAdapter = new AutocompleteAdapter(this,
				R.layout.url_autocomplete_line, null,
				from, to, urlInput);
		autocompleteAdapter.setCursorToStringConverter(new EnSuggestionCursorConverter(this));
		autocompleteAdapter.setFilterQueryProvider(new EnSuggestionQueryProvider(this));
		urlInput.setAdapter(autocompleteAdapter);

		bookmarkCursor = BookmarkProvider.queryHistory(getContentResolver());
		
		String[] search = new String[]{"searchword"};
		try {
			
			// Past search words come newest first by _id desc, and the delete row shows only when
			// there is at least one. If the query fails, the error is swallowed, historyAdapter
			// stays null and the list gets no adapter.
			historyCursor=BrowserDatabase.query("rank=?", 
					search, "_id desc");
			if(historyCursor.getCount()>0){
				deleteLayout.setVisibility(View.VISIBLE);
			}else{
				deleteLayout.setVisibility(View.GONE);
			}
			historyAdapter = new UrlSuggestionAdapter(this,historyCursor, froms, to, urlInput);
			tipListView.setAdapter(historyAdapter);
		} catch (Exception e) {
		}

		// The watcher is added before the prefill below, so those setText calls reach it.
		urlInput.addTextChangedListener(textWatcher);



		// 是否显示上次访问的URL
		if (defaultUrl != null) {
			urlInput.setText(defaultUrl);
			urlInput.setSelectAllOnFocus(true);
			hasDefaultUrl = true;
		} else if (BrowserSettings.getInstance().isClipboardAutoFill()) {
			String clipboardText = AppUtils.getClipboardText(this);
			// Clipboard text is pasted only when it is not blank and differs from the last pasted
			// text. For example, copying the same link twice fills the field only the first time.
			if ((UrlUtils.isBlank(clipboardText) == false)
					&& (!lastClipboardText.equals(clipboardText))) {
				lastClipboardText = clipboardText;
				urlInput.setText(clipboardText);
				urlInput.setSelectAllOnFocus(true);
			}
		}

		urlResolver = new UrlResolver(this);
		
		// Night mode recolors the title, input, done button, list, root and delete areas after the
		// normal layout is inflated.
		if(BrowserSettings.getInstance().isNightMode()) {
			LinearLayout titleLayout = (LinearLayout) findViewById(R.id.input_url_title);
			LinearLayout titleInnerLayout = (LinearLayout) findViewById(R.id.input_url_title_in);
			titleLayout.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_title));
			titleInnerLayout.setBackgroundDrawable(BrowserMainActivity.getInstance().getResources().getDrawable(R.drawable.title_edittext_bg_hui));
			clearLayout.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_input));
			doneButton.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_input));
			urlInput.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_input));
			urlInput.setTextColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color));
			tipListView.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color));
			rootLayout.setBackgroundResource(R.color.theme_night_mode_color);
			deleteLayout.setBackgroundResource(R.color.theme_night_mode_color);
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursors still open: the bookmarks, the history and the matches the list shows.
		if (bookmarkCursor != null) {
			bookmarkCursor.close();
		}
		if (historyAdapter != null) {
			historyAdapter.getCursor().close();
		}
		if (tipListView.getAdapter() != null && tipListView.getAdapter() != historyAdapter) {
			((UrlSuggestionAdapter) tipListView.getAdapter()).getCursor().close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only Back, hides clearLayout and closes the shared database before normal
		// handling.
		clearLayout.setVisibility(View.GONE);
		BrowserDatabase.close();

		return super.onKeyDown(keyCode, event);

	}

	/** 
	 * 添加友盟的页面统计代码
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
	
	@Override
	protected void onResume() {
		try {
			// The Chinese-locale branch forces its own engine and hides the triangle beside the
			// engine icon.
			if(AppUtils.isChineseLocale(BrowserSearchEnActivity.this)) {
				engineName="baidu";
				((ImageView) findViewById(R.id.triangle_)).setVisibility(View.INVISIBLE);
			}else {
				engineName = AppConfig.getSearchEngineType(this); 
				// A saved engine equal to the one the Chinese-locale branch forces is replaced by
				// the first loaded engine.
				if("baidu".equals(engineName)) {
					List<SearchEngineItem> list = SearchEngineLoader.load();
					engineName = list.get(0).getName();
				}
			}
			
			// The chosen name is written back so the setting and the icon agree. The icon file is
			// the engine name plus .png in the start page image folder.
			AppConfig.setSearchEngineType(BrowserSearchEnActivity.this, engineName); 
			Bitmap bitmap = BitmapFactory.decodeFile("/data/data/com.kk.browser/files/startpage/img/" + engineName + ".png");
			BitmapDrawable engineDrawable = new BitmapDrawable(getResources(),bitmap);
			engineImage.setImageDrawable(engineDrawable);
			// The lifecycle call comes after the engine setup, inside the same try, so any failure
			// on the way is rethrown as an AssertionError.
			super.onResume();
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
	
}
