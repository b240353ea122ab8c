/*
 * Lets the user type a query or address, pick a search engine, and then hands both to
 * BrowserMainActivity and closes. onCreate sets up the input box, takes any url passed in the
 * starting intent and starts SearchEngineLoader. onResume reads the loaded engine list, picks the
 * engine and its query URL, and stores that choice through AppConfig. showEngineMenu and
 * startSearch are static helpers that take this activity as a parameter. They work through the
 * shared fields urlInput, engines, searchEngine and searchEngineUrl. The activity finishes itself
 * when stopped, so a later launch builds a new instance.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kk.browser.R;
import com.kk.browser.data.model.SearchEngineItem;
import com.kk.browser.ui.widget.engine.EngineItem;
import com.kk.browser.ui.widget.engine.EngineList;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.AppInitializer;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.SearchEngineLoader;

import java.util.ArrayList;

public class SearchActivity extends Activity {
	/**
	 * Package-private; startSearch reads the typed text from it.
	 */
	AutoCompleteTextView urlInput;

	private TextWatcher textWatcher = null;


	private ImageView doneButton = null;

	private LinearLayout engineLayout = null;
	private RelativeLayout clearLayout = null;
	
	/**
	 * Set to true in onCreate whenever the intent carried a url, including one blanked because it
	 * was a data: address.
	 */
	boolean hasInitialUrl = false;
	private String initialUrl = null;


	ImageView engineImage = null;
	/**
	 * These defaults hold until onResume replaces them; if a saved engine name matches no list
	 * entry, searchEngineUrl keeps whatever value it already had.
	 */
	String searchEngine = "yahoo";
	String searchEngineUrl = "http://m.v9.com/web?from=kkbrowser&q=";

	/**
	 * Raw list of SearchEngineItem filled from SearchEngineLoader in onResume; it is null before
	 * the first onResume, so showEngineMenu depends on onResume having run.
	 */
	ArrayList engines = null;

	// 弹出搜索引擎选择菜单（中文环境下不显示）
	static void showEngineMenu(SearchActivity activity, View view) {
		if (!AppUtils.isChineseLocale(activity)) {
			EngineList popup = new EngineList(activity, 1);
			for (int i = 0; i < activity.engines.size(); i++) {
				SearchEngineItem item = (SearchEngineItem) activity.engines.get(i);
				// Each icon is decoded from the app's files directory by the item's icon file
				// name, once per opening of the menu.
				Bitmap bitmap = BitmapFactory.decodeFile("/data/data/com.kk.browser/files/startpage/img/" + item.getIconFileName());
				BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
				popup.addItem(new EngineItem(item.getName(), item.getLabel(), drawable));
			}
			popup.setOnItemClickListener(new SearchEngineSelectListener(activity));
			popup.setOnDismissListener(new SearchEngineCallback(activity));
			popup.show(view);
		}
	}

	static void startSearch(SearchActivity activity) {
		String text = activity.urlInput.getText().toString();
		// A null or whitespace-only entry returns without starting anything; for example "   "
		// trims to length 0 and the screen stays open.
		if (text != null && text.trim().length() != 0) {
			Intent intent = new Intent(activity, BrowserMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The typed text goes out unchanged, both as the url extra and as the intent data,
			// together with the engine name and its query URL.
			intent.putExtra("url", text);
			intent.putExtra("engine", activity.searchEngine);
			intent.putExtra("engine_url", activity.searchEngineUrl);
			intent.setData(Uri.parse(text));
			activity.startActivity(intent);
			// Finishing here takes the search screen out of the back stack once the browser screen
			// starts.
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, because Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.search_activity);


		Bundle extras = this.getIntent().getExtras();

		if (extras != null) {
			initialUrl = extras.getString("url");

			// A data: address becomes an empty string rather than null, so the box opens empty but
			// hasInitialUrl still becomes true.
			if (initialUrl != null && initialUrl.startsWith("data:")) {
				initialUrl = "";
			}
		}

		AppInitializer.init(getApplication());
		doneButton = (ImageView) findViewById(R.id.button_done);
		clearLayout =(RelativeLayout) findViewById(R.id.layout_clear);
		engineLayout = (LinearLayout)findViewById(R.id.layout_select_engine);
		engineImage = (ImageView) findViewById(R.id.image_engine);

		clearLayout.setVisibility(View.GONE);
		// clickListener is a field initialized during construction, before onCreate runs, so it is
		// non-null here even though it is declared further down.
		doneButton.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		engineLayout.setOnClickListener(clickListener);
		
		urlInput = (AutoCompleteTextView) findViewById(R.id.url_text_input);
		
		urlInput.requestFocus();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		urlInput.setOnKeyListener(new SearchKeyListener(this));
		textWatcher = new SearchTextWatcher(this);

		urlInput.setOnItemClickListener(new SearchItemClickListener(this));
		// The watcher is attached before the setText below, so filling in the initial url also
		// goes through it.
		urlInput.addTextChangedListener(textWatcher);

		if (initialUrl != null) {
			urlInput.setText(initialUrl);
			hasInitialUrl = true;
		}

		SearchEngineLoader loader = new SearchEngineLoader(SearchActivity.this);
		// Loading starts here, and onResume reads the result through the static
		// SearchEngineLoader.getEngines.
		loader.load();
	}

	private View.OnClickListener  clickListener = new SearchClickListener(this);




	@Override
	protected void onResume() {
		engines = SearchEngineLoader.getEngines();

		// In a Chinese locale the engine is fixed and the triangle next to the engine icon is
		// hidden; this matches showEngineMenu, which does nothing in that locale.
		if (AppUtils.isChineseLocale(this)) {
			searchEngine = "baidu";
			searchEngineUrl = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
			ImageView triangle = (ImageView) findViewById(R.id.triangle);
			triangle.setVisibility(View.INVISIBLE);
		}else {
			searchEngine = AppConfig.getSearchEngineType(this);

			if (!"baidu".equals(searchEngine)) {
				// A linear scan over the list; if several items share the name, the URL of the
				// last one wins.
				for (int i = 0; i < engines.size();  ++i) {
					SearchEngineItem item = (SearchEngineItem)engines.get(i);

					if (searchEngine.equals(item.getName())) {
						searchEngineUrl = item.getSearchUrl();
					}
				}
			}else {
				// 保存的是百度时，改用列表中的第一个搜索引擎
				searchEngine = ((SearchEngineItem)SearchEngineLoader.getEngines().get(0)).getName();
				// Needs a non-empty engine list, because get(0) throws IndexOutOfBoundsException
				// otherwise.
				searchEngineUrl = ((SearchEngineItem)SearchEngineLoader.getEngines().get(0)).getSearchUrl();
			}
		}

		// The resolved name is written back, so a stored baidu outside a Chinese locale becomes
		// the first listed engine from then on.
		AppConfig.setSearchEngineType(this, searchEngine);
		// The header icon file is named after the engine; for example, engine "yahoo" loads
		// yahoo.png from the startpage img folder.
		Bitmap iconBitmap = BitmapFactory.decodeFile("/data/data/com.kk.browser/files/startpage/img/" +searchEngine + ".png");
		BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
		engineImage.setImageDrawable(iconDrawable);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Because it finishes on every stop, the screen never waits hidden in the back stack, and
		// coming back to it goes through a new onCreate.
		finish();
		super.onStop();

	}

}
