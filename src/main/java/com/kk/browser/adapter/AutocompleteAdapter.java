/*
 * Binds autocomplete suggestion rows from a cursor. SimpleCursorAdapter builds each row first,
 * then getView moves the cursor to the row and overwrites the title and URL views with HTML in
 * which every occurrence of the text typed in the linked AutoCompleteTextView is wrapped in a blue
 * font tag.
 */
package com.kk.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.kk.browser.R;

public final class AutocompleteAdapter extends SimpleCursorAdapter {
    private Cursor cursor;
    private String highlightedTitle;
    private String highlightedUrl;
	private AutoCompleteTextView searchInput = null;
	public AutocompleteAdapter(Context context, int layout, Cursor c,
							   String[] from, int[] to, AutoCompleteTextView input) {
		super(context, layout, c, from, to);
		searchInput = input;
	}
	/*
	 * @see android.widget.SimpleCursorAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
        // These fields hold only the most recent row; each getView call overwrites them, so they
        // carry nothing from one row to the next.
        this.cursor = getCursor();
        TextView titleView = (TextView) view.findViewById(R.id.AutocompleteTitle);
        TextView urlView = (TextView) view.findViewById(R.id.AutocompleteUrl);
        cursor.moveToPosition(position);
        String input = searchInput.getText().toString();
        String title = cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_TITLE"));
        String url = cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_URL"));
        // The typed text is matched case-sensitively. For example, typing "ex" turns "example.com"
        // into a font-tagged "ex" followed by "ample.com", while "Example.com" is left unchanged.
        if(input!=null && !input.isEmpty()){
        	// highlight the typed text literally, not as a regular expression
        	this.highlightedTitle = title.replace(input, "<font color=\"#0080C0\">"+input+"</font>");
        	this.highlightedUrl = url.replace(input, "<font color=\"#0080C0\">"+input+"</font>");
        }else{
        	this.highlightedTitle = title;
        	this.highlightedUrl = url;
        }
        // Html.fromHtml parses the whole string, so markup characters already present in a title
        // or URL are interpreted along with the added font tags.
        titleView.setText(Html.fromHtml(this.highlightedTitle));
        urlView.setText(Html.fromHtml(this.highlightedUrl));
		return view;
	}
}
