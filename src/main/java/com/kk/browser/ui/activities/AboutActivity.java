/*
 * Shows the about screen: it hides the title bar, loads the layout, fills the version line from
 * AppConfig and hands the check button and back row to listener classes that each receive this
 * activity. In night mode it recolours the header, body, texts and check button first, and only
 * then sets the version text.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.utils.AppConfig;

public class AboutActivity extends Activity {

	private LinearLayout backButton;
	private Button button;

	public AboutActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_activity);
		button = (Button) findViewById(R.id.check);

		if (BrowserSettings.getInstance().isNightMode()) {
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.layout_about_version);
			RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.layout_top);
			TextView tv1 = (TextView) findViewById(R.id.about_back_tv);
			TextView tv2 = (TextView) findViewById(R.id.app_name);
			// tv3 is the same view as versionTextView further down, so night mode sets its colour
			// and the following lines set its text.
			TextView tv3 = (TextView) findViewById(R.id.version_text);
			layout1.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
			layout2.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
			tv1.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			tv2.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			tv3.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
			button.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
		}
		TextView versionTextView = (TextView) findViewById(R.id.version_text);
		// The line reads the localized version_information label, then ": ", then the version name
		// that AppConfig reads for this package.
		versionTextView.setText(getString(R.string.version_information) + ": " + AppConfig.getAppVersionName(this));
		// The listeners get the activity itself, so they can start screens or finish it without
		// other references.
		button.setOnClickListener(new AboutVersionListener(this));
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AboutBackClickListener(this));
	}
}
