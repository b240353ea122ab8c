/*
 * Collects feedback text and optional contact details and sends them to the server as query
 * parameters on one request url. onCreate binds the commit and back buttons to listener objects
 * built with this activity, and applies night colors when night mode is on. commit hides the
 * keyboard, shows progressDialog, URL-encodes both texts, appends the app version and starts an
 * HttpRequestTask. That task's FeedbackCallback, like FeedbackResponseHandler in handler, receives
 * this activity, so they share progressDialog and the text fields.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.HttpRequestTask;
import com.kk.browser.utils.ServerConfig;

import java.net.URLEncoder;

public class FeedbackActivity extends Activity{

	private Button commitButton;
	private LinearLayout backLayout;
	/**
	 * Created anew by each commit call; package-visible so the callback and handler built with
	 * this activity can reach it.
	 */
	ProgressDialog progressDialog;
	TextView adviceText, contactText;
	Handler handler = new FeedbackResponseHandler(this);

	// 提交反馈内容
	static void commit(FeedbackActivity activity) {
		String url = ServerConfig.getServerUrl() + "/feedback/commit.php?";
		String advice = activity.adviceText.getText().toString();
		// Empty advice only shows the input_null toast; the contact field may be empty.
		if (!TextUtils.isEmpty(advice) && advice != null && advice.length() != 0) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard from whichever field holds it before the progress dialog shows.
			if (imm.isActive(activity.adviceText)) {
				imm.hideSoftInputFromWindow(activity.adviceText.getWindowToken(), 0);
			}
			if (imm.isActive(activity.contactText)) {
				imm.hideSoftInputFromWindow(activity.contactText.getWindowToken(), 0);
			}
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
			activity.progressDialog.show();
			// The one-argument URLEncoder.encode uses the platform default charset. Each pair ends
			// with &, so the url ends with a trailing &. Example: advice "a b" gives advise=a+b&.
			String params = "advise=" + URLEncoder.encode(advice) + "&";
			params = params + "contact=" + URLEncoder.encode(activity.contactText.getText().toString()) + "&";
			// The version name is appended without encoding.
			params = params + "version=" + AppConfig.getAppVersionName(activity) + "&";
			String requestUrl = url + params;
			FeedbackCallback callback = new FeedbackCallback(activity);
			new HttpRequestTask(callback).request(requestUrl);
		} else {
			Toast.makeText(activity, R.string.input_null, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_layout);
		
		commitButton = (Button) findViewById(R.id.commit);
		adviceText = (TextView) findViewById(R.id.text_advice);
		contactText = (TextView) findViewById(R.id.text_contact);
		if (BrowserSettings.getInstance().isNightMode()) {
			RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
			RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);
			TextView backText = (TextView) findViewById(R.id.feedback_exit_tv);
			// These casts mean text_advice and text_contact must name EditText views.
			EditText adviceEdit = (EditText) findViewById(R.id.text_advice);
			EditText contactEdit = (EditText) findViewById(R.id.text_contact);
			LinearLayout adviceLayout = (LinearLayout) findViewById(R.id.layout_advice);
			LinearLayout contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
			
			feedbackLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			topLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
			contactEdit.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			
			adviceEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			contactEdit.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			adviceEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.editext_box));
			commitButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			backText.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			adviceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
			contactLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));

		}	
		
		// The listeners are set after theming, and both receive this activity.
		commitButton.setOnClickListener(new CommitClickListener(this));
		backLayout = (LinearLayout) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(new BackClickListener(this));
	}
	
}
