/*
 * Hosts a search input screen with a text field, a list of bookmark-based suggestions, hot-word
 * and advertised-word buttons, and one icon that switches between voice search and clear. onCreate
 * binds the views to listener objects built with this activity, so those listeners read and write
 * its package-visible fields such as urlInput, urlResolver, hasDefaultUrl and iconStatus. Typed
 * input ends in doSearch, which resolves the text, hands it to the main browser activity's loadUrl
 * and finishes this screen. Voice input leaves through startVoiceSearch and comes back through
 * onActivityResult, which fills the field and switches the icon to clear.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.adapter.AutocompleteAdapter;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.DialogUtils;
import com.kk.browser.utils.SearchWordHelper;
import com.kk.browser.utils.UrlResolver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BrowserSearchChActivity extends Activity {

	AutocompleteAdapter suggestionAdapter = null;
	AutoCompleteTextView urlInput = null;
	
	private TextWatcher textWatcher = null;
	private ListView tipListView = null;
	/** 搜索辅助对象 */
	SearchWordHelper searchWordHelper = null;
	UrlResolver urlResolver = null;
	Cursor suggestionCursor = null;
	Button doneButton = null;
	private RelativeLayout clearLayout = null;
	/**
	 * Five clickable item rows, all sharing clickListener; the loop in onCreate assumes exactly
	 * five entries.
	 */
	private LinearLayout[] inputItemLayouts = new LinearLayout[5];
	private ImageView clearIcon = null;
	private Button nextButton = null;
	/**
	 * Three hot-word and three advertised-word buttons. SearchWordHelper fills them,
	 * wordClickListener handles taps, and the onCreate loop assumes three of each.
	 */
	private Button[] hotWordButtons = new Button[3];
	private Button[] advWordButtons = new Button[3];
	/**
	 * True only when onCreate received a url extra; package-visible so the listeners can tell that
	 * case apart.
	 */
	boolean hasDefaultUrl = false;
	private String defaultUrl = null;

	/**
	 * setIconStatus keeps this in step with the icon: 1 shows voice search, 2 shows clear.
	 */
	int iconStatus = 0;

	private OnTouchListener touchListener = new SearchTouchListener(this);

	private OnFocusChangeListener focusChangeListener = new SearchFocusListener(this);

	// 点击列表后执行的事件
	AdapterView.OnItemClickListener itemClickListener = new SuggestionItemClickListener(this);

	// 本地热词点击事件
	private OnClickListener wordClickListener = new HotWordClickListener(this);

	private OnClickListener clickListener = new SearchChClickListener(this);

	/**
	 * Puts the caret after the last character by setting a zero-length selection at text.length();
	 * text that is not Spannable is left as it is.
	 */
	public static void moveCursorToEnd(AutoCompleteTextView input) {
		CharSequence text = input.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * One ImageView serves both roles, so only its drawable changes between voice search and
	 * clear.
	 */
	private void setVoiceIcon(boolean isVoice) {
		if(isVoice){
			clearIcon.setImageResource(R.drawable.voice_search);
		}else{
			clearIcon.setImageResource(R.drawable.title_clear);
		}
	}

	// 显示清除图标
	static void showClearIcon(BrowserSearchChActivity activity) {
		// Only the drawable changes here; iconStatus keeps whatever value it had.
		activity.setVoiceIcon(false);
	}

	// 打开输入的网址或搜索输入的内容
	static void doSearch(BrowserSearchChActivity activity) {
		String text = activity.urlInput.getText().toString();
		// Empty text only shows the input_null toast and keeps the screen open. Any other text is
		// loaded, logged as an input_url event, and the activity finishes.
		if (text != null && text.length() != 0) {
			String resolved = activity.urlResolver.resolve(text);
			// A null from resolve makes the typed text itself go to loadUrl unchanged.
			if (resolved != null) {
				BrowserMainActivity.getInstance().loadUrl(resolved);
			} else {
				BrowserMainActivity.getInstance().loadUrl(text);
			}
			BrowserStatUtil.onEvent(activity, "input_url", text);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.input_null, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 语音搜索
	 */
	public final void startVoiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Asks the recognizer for one free-form result.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		
		PackageManager packageManager = BrowserSearchChActivity.this.getPackageManager();
		// Checking for a matching recognizer first avoids starting an intent no activity can take,
		// which would throw; without one a message dialog is shown instead.
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
		
		if(resolveInfo != null) {
			// Request code 6 must match the check in onActivityResult.
			startActivityForResult(intent, 6);
		}
		else
		{
			DialogUtils
					.showMessageDialog(BrowserSearchChActivity.this, R.string.no_voice_search_alert_dialog_msg);
			return;
		}

	}

	/**
	 * 改变当前图标的显示状态
	 * 
	 * @param iconStatus
	 */
	public final void setIconStatus(int iconStatus) {
		this.iconStatus = iconStatus;
		// Only 1 and 2 change the icon; any other value is stored but leaves the image as it was.
		switch (this.iconStatus) {
		case 1:
			setVoiceIcon(true);
			break;
		case 2:
			setVoiceIcon(false);
			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 6 is read; a cancelled recognizer leaves the field
		// untouched.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results.size() > 0) {
				// The first match replaces the field text, and the icon switches to clear because
				// there is now text to clear.
				urlInput.setText(results.get(0));
				setIconStatus(2);
			}
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.brow_input_search_ch);
		// 是否有默认URL传进来
		Bundle extras = getIntent().getExtras();
		// Without extras, defaultUrl stays null and the field starts empty.
		if (extras != null) {
			defaultUrl = extras.getString("url");
		}

		doneButton = (Button) findViewById(R.id.button_done);
		clearLayout = (RelativeLayout) findViewById(R.id.layout_clear);
		clearIcon = (ImageView) findViewById(R.id.iv_clear);
		nextButton = (Button) findViewById(R.id.btn_next);
		tipListView = (ListView) findViewById(R.id.url_tip_listview);
		inputItemLayouts[0] = (LinearLayout) findViewById(R.id.layout_input_item0);
		inputItemLayouts[1] = (LinearLayout) findViewById(R.id.layout_input_item1);
		inputItemLayouts[2] = (LinearLayout) findViewById(R.id.layout_input_item2);
		inputItemLayouts[3] = (LinearLayout) findViewById(R.id.layout_input_item3);
		inputItemLayouts[4] = (LinearLayout) findViewById(R.id.layout_input_item4);

		hotWordButtons[0] = (Button) findViewById(R.id.btn_hot_word1);
		hotWordButtons[1] = (Button) findViewById(R.id.btn_hot_word2);
		hotWordButtons[2] = (Button) findViewById(R.id.btn_hot_word3);

		advWordButtons[0] = (Button) findViewById(R.id.btn_adv_word1);
		advWordButtons[1] = (Button) findViewById(R.id.btn_adv_word2);
		advWordButtons[2] = (Button) findViewById(R.id.btn_adv_word3);

		// 设置点击事件
		for (int i = 0; i < 3; i++) {
			advWordButtons[i].setOnClickListener(wordClickListener);
			hotWordButtons[i].setOnClickListener(wordClickListener);
		}
		for (int i = 0; i < 5; i++) {
			inputItemLayouts[i].setOnClickListener(clickListener);
		}

		doneButton.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		urlInput = (AutoCompleteTextView) findViewById(R.id.url_text_input);
		// The field gets key, item-click, touch and text-change listeners, each built with this
		// activity.
		urlInput.setOnKeyListener(new ChSearchKeyListener(this));

		urlInput.setOnItemClickListener(new ChItemClickListener(this));
		// 增加文本改变事件监听器
		textWatcher = new ChSearchTextWatcher(this);
		urlInput.setOnTouchListener(touchListener);
		urlInput.addTextChangedListener(textWatcher);

		searchWordHelper = new SearchWordHelper(this);
		searchWordHelper.bindHotWords(hotWordButtons);
		searchWordHelper.bindAdvWords(advWordButtons);

		// Columns map in order to the row views: the title column to AutocompleteTitle, the url
		// column to AutocompleteUrl.
		String[] from = new String[] { "URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL" };
		int[] to = new int[] { R.id.AutocompleteTitle, R.id.AutocompleteUrl };
		
		// The first cursor comes from a null-filter query. When the adapter is filtered it
		// re-queries through SuggestionQueryProvider, and SuggestionCursorConverter turns rows
		// into text.
		suggestionCursor = BookmarkProvider.querySuggestions(getContentResolver(), null);
		
		suggestionAdapter = new AutocompleteAdapter(this,
				R.layout.url_suggestion_item, suggestionCursor,
				from, to, urlInput);
		suggestionAdapter.setFilterQueryProvider(new SuggestionQueryProvider(this));
		suggestionAdapter.setCursorToStringConverter(new SuggestionCursorConverter(this));
		tipListView.setAdapter(suggestionAdapter);
		// 点击搜索列表中某项后的事件
		tipListView.setOnItemClickListener(itemClickListener);

		// 修改标志位状态
		if (defaultUrl != null) {
			// With a default url the text is shown fully selected, the field drops focus, and the
			// done button reads ok instead of its layout text.
			urlInput.setText(defaultUrl);
			urlInput.setSelected(true);
			urlInput.setSelectAllOnFocus(true);
			urlInput.selectAll();
			urlInput.clearFocus();
			doneButton.setFocusable(true);
			hasDefaultUrl = true;
			doneButton.setText(R.string.ok);
		}

		urlResolver = new UrlResolver(this);

		// The screen opens showing the voice icon.
		setIconStatus(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the watcher added in onCreate, and closes the suggestion cursor the adapter holds.
		urlInput.removeTextChangedListener(textWatcher);
		suggestionAdapter.changeCursor(null);
	}

	/** 
	 * 添加友盟的页面统计代码
	 */
	@Override
	protected void onPause() {
		try {
			// Any exception from the lifecycle call or the analytics agent is rethrown as an
			// AssertionError, so it propagates unchecked instead of being swallowed.
			super.onPause();
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
