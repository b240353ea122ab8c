package com.kk.browser.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL输入窗口匹配地址适配器
 */
public final class UrlSuggestionAdapter extends SimpleCursorAdapter {
	
    /**
     * Kept as given at construction; getView and the listeners read rows from this cursor.
     */
    Cursor cursor;
    Activity activity;
    AutoCompleteTextView urlInput;
    
    /* the text filtered from the input string */
	private String filterText;
	
	/* the title which highlight the filtered text */
	private String titleHtml;
	
	/* the url which highlight the filtered text */
	private String urlHtml;
	
	/**
	 * No filter text, so rows show the escaped title and URL without highlighting.
	 */
	public UrlSuggestionAdapter(Activity activity, Cursor cursor, String[] from, int[] to, AutoCompleteTextView urlInput) {
		super(activity, R.layout.url_suggestion_item, cursor, from, to);
		
		this.cursor = cursor;
		this.activity = activity;
		this.urlInput = urlInput;
	}

	/**
	 * Rows highlight the first occurrence of filterText in the title and the URL.
	 */
	public UrlSuggestionAdapter(Activity activity, Cursor cursor, String[] from, int[] to, String filterText, AutoCompleteTextView urlInput) {
		super(activity, R.layout.url_suggestion_item, cursor, from, to);
		
		this.cursor = cursor;
		this.activity = activity;
		this.filterText = filterText;
		this.urlInput = urlInput;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		
		/* the left icon of the list view */
		v.findViewById(R.id.AutocompleteImageView);
		
		/* the title of the list view */
		TextView titleTextView = (TextView) v.findViewById(R.id.AutocompleteTitle);
		
		/* the url of the list view */
		TextView urlTextView = (TextView) v.findViewById(R.id.AutocompleteUrl);
		
		/* set the strings in the list view */
		cursor.moveToPosition(position);
		// The cursor was positioned just above, because fill clicks on other rows move this same
		// cursor.
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		
		if (this.filterText == null || this.filterText.isEmpty()) {
			this.titleHtml = TextUtils.htmlEncode(title);
			this.urlHtml = TextUtils.htmlEncode(url);
		} else {
			/* the texts are escaped so only the highlight is markup; the filter is matched literally */
			String encodedFilter = TextUtils.htmlEncode(this.filterText);
			String highlightText = "<font color=\"#0080C0\">" + encodedFilter + "</font>";
			// Only the first match is highlighted, and matching is case-sensitive. Filter "ex" on
			// "example ex" highlights just the leading "ex".
			this.titleHtml = TextUtils.htmlEncode(title).replaceFirst(Pattern.quote(encodedFilter), Matcher.quoteReplacement(highlightText));
			this.urlHtml = TextUtils.htmlEncode(url).replaceFirst(Pattern.quote(encodedFilter), Matcher.quoteReplacement(highlightText));
		}
		
		// titleHtml and urlHtml hold only the current row; each getView overwrites them.
		titleTextView.setText(Html.fromHtml(this.titleHtml));
		urlTextView.setText(Html.fromHtml(this.urlHtml));
		
		if (BrowserSettings.getInstance().isNightMode()) {
			v.setBackgroundColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color));
			titleTextView.setTextColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_font));
		}
		
		/* for filling the url edit text when clicking the fill button in suggestion list*/
		ImageView fillImageView = (ImageView) v.findViewById(R.id.icon2);
		// The position is captured so the fill button copies this row's URL, not the cursor's
		// current one.
		fillImageView.setOnClickListener(new SuggestionFillListener(this, position));
		
		LinearLayout suggestionLayout = (LinearLayout) v.findViewById(R.id.suggestion);
		suggestionLayout.setOnClickListener(new SuggestionClickListener(this));
		
		return v;
	}
	
}
