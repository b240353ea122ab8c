/*
 * Edits one bookmark's title and URL, which arrive with its id as intent extras. The save and
 * cancel listener classes receive this activity, and persistBookmark writes bookmarkTitle and
 * bookmarkUrl under bookmarkId through BookmarkProvider. When no id is passed, the URL field is
 * disabled. When a title is passed, the title field takes focus and ShowKeyboardTask is scheduled
 * on keyboardTimer to run after 500 ms.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.providers.BookmarkProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class BookmarkEditActivity extends Activity {

	private TextView titleView;

	/**
	 * Defaults that hold until onCreate reads the extras; an id of -1 means no stored bookmark.
	 */
	public BookmarkEditActivity() {
		bookmarkId = -1L;
		editable = false;
	}

	/**
	 * Saves bookmarkTitle and bookmarkUrl under bookmarkId. Edits in the text fields count only
	 * after they are copied into those fields.
	 */
	static void persistBookmark(BookmarkEditActivity activity) {
		BookmarkProvider.saveBookmark(activity.getContentResolver(), activity.bookmarkId, activity.bookmarkTitle, activity.bookmarkUrl);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("标记页面");
		setContentView(R.layout.bookmark_edit_activity);
		Intent intent = getIntent();
		bookmarkTitle = intent.getStringExtra("EXTRA_ID_BOOKMARK_TITLE");
		bookmarkUrl = intent.getStringExtra("EXTRA_ID_BOOKMARK_URL");
		// When the intent has no id extra, the value falls back to -1.
		bookmarkId = intent.getLongExtra("EXTRA_ID_BOOKMARK_ID", -1L);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleEdit = (EditText) findViewById(R.id.txv_bookmark_title);
		urlEdit = (EditText) findViewById(R.id.txv_bookmark_url);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton.setOnClickListener(new BookmarkSaveClickListener(this));
		cancelButton.setOnClickListener(new BookmarkCancelClickListener(this));

		// When a non-empty title is passed, the title field is filled, its cursor is placed after
		// the last character, and it takes focus.
		if (bookmarkTitle != null && bookmarkTitle.length() > 0) {
			titleEdit.setText(bookmarkTitle);
			titleEdit.setSelection(bookmarkTitle.length());
			titleEdit.requestFocus();
			titleEdit.setFocusable(true);
			titleEdit.setFocusableInTouchMode(true);
			titleEdit.requestFocus();
			keyboardTimer = new Timer();
			// A single run after 500 ms gives the layout time to attach, so the task can show the
			// keyboard for the focused field.
			keyboardTimer.schedule(new ShowKeyboardTask(this), 500L);
		}
		if (bookmarkUrl == null || bookmarkUrl.length() <= 0) {
			urlEdit.setText("http://");
			urlEdit.setSelection("http://".length());
		} else {
			urlEdit.setText(bookmarkUrl);
			urlEdit.setSelection(bookmarkUrl.length());
		}

		// With id -1 the URL field cannot be edited; with any other id it can.
		if (bookmarkId == -1L) {
			urlEdit.setEnabled(false);
			editable = false;
		} else {
			urlEdit.setEnabled(true);
			editable = true;
		}

		if (BrowserSettings.getInstance().isNightMode()) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.bookmark_edit_layout);
			RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.layout_top);
			LinearLayout layout3 = (LinearLayout) findViewById(R.id.center_layout);
			findViewById(R.id.content);
			layout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			layout2.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			layout3.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			okButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			cancelButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			titleView.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			titleEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			urlEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
		}
	}

	protected void onPause() {
		try {
			super.onPause();
			MobclickAgent.onPause(this);
		} catch (Exception e) {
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

	String bookmarkTitle;

	String bookmarkUrl;

	EditText titleEdit;

	EditText urlEdit;

	private Button okButton;

	private Button cancelButton;
	/**
	 * Stays -1 when the starting intent carried no id.
	 */
	long bookmarkId;

	private boolean editable;

	/**
	 * Runs ShowKeyboardTask once; the task cancels it, which ends its thread.
	 */
	Timer keyboardTimer;

}
