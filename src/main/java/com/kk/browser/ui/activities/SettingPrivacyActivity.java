/*
 * Privacy settings screen with five clear options (history, form data, cookies, cache, all), each
 * a text row with its own check box. Boolean flags mirror the boxes, onResume seeds them, and
 * applyAllChecked keeps the "all" box and the four single boxes in step. Each static start method
 * creates and stores a progress dialog, then builds the matching clear task with the activity, so
 * the task can reach that dialog through the package-private field. Listener objects are built
 * along with the activity, each holding it, and onCreate wires them to the views.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.components.BounceScrollView;
import com.kk.browser.utils.DialogUtils;

public class SettingPrivacyActivity extends Activity {
	private TextView clearHistoryView;
	private TextView clearFormDataView;
	private TextView clearCookiesView;
	private TextView clearCacheView;
	private TextView clearAllView;
	private Button clearDataButton;
	private LinearLayout backLayout;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	/**
	 * One progress dialog per clear action, package-private so same-package tasks and listeners
	 * can reach it; each stays null until its start method runs.
	 */
	ProgressDialog historyDialog;
	ProgressDialog formDataDialog;
	ProgressDialog cookiesDialog;
	ProgressDialog cacheDialog;
	ProgressDialog allDataDialog;
	/**
	 * Found in onCreate; applyAllChecked and same-package listeners read and set them.
	 */
	CheckBox historyCheckBox;
	CheckBox formDataCheckBox;
	CheckBox cookiesCheckBox;
	CheckBox cacheCheckBox;
	CheckBox allCheckBox;
	/**
	 * Boxed flags that stay null until onResume reads the boxes; applyAllChecked unboxes them, so
	 * it depends on onResume having run.
	 */
	Boolean historyChecked;
	Boolean formDataChecked;
	Boolean cookiesChecked;
	Boolean cacheChecked;
	Boolean allChecked;
	Dialog dialog = null;
	 /**
	  * Field initializers run while the activity object is built, before onCreate, so each
	  * listener holds this activity from the start, and one instance per box is reused.
	  */
	 private CompoundButton.OnCheckedChangeListener historyCheckListener = new PrivacyHistoryCheckListener(this);
	 private CompoundButton.OnCheckedChangeListener formDataCheckListener = new PrivacyFormDataCheckListener(this);
	 private CompoundButton.OnCheckedChangeListener cookiesCheckListener = new PrivacyCookiesCheckListener(this);
	 private CompoundButton.OnCheckedChangeListener cacheCheckListener = new PrivacyCacheCheckListener(this);
	 private CompoundButton.OnCheckedChangeListener allCheckListener = new PrivacyAllCheckListener(this);
	 
	 /**
	  * A single listener instance serves all five option rows and the back layout, so its onClick
	  * receives whichever of those views was tapped.
	  */
	 private View.OnClickListener optionClickListener = new PrivacyOptionClickListener(this);
	private View.OnClickListener clearDataClickListener = new PrivacyClearButtonListener(this);
	 /**
	  * Package-private, unlike its neighbours, so other code in the package can attach it.
	  */
	 View.OnClickListener confirmClickListener = new PrivacyConfirmClickListener(this);
	private View.OnClickListener cancelClickListener = new PrivacyCancelClickListener(this);
	private View.OnClickListener clearHistoryListener = new PrivacyClearHistoryListener(this);
	private View.OnClickListener clearCookiesListener = new PrivacyClearCookiesListener(this);
	private View.OnClickListener clearFormDataListener = new PrivacyClearFormDataListener(this);
	private View.OnClickListener clearCacheListener = new PrivacyClearCacheListener(this);

	// Applies the "clear all" state to every single option; unchecks "clear all" when it is off and one option is off
	static void applyAllChecked(SettingPrivacyActivity activity, boolean checked) {
		// Worked cases: allChecked false with cacheChecked false unchecks only the "all" box;
		// allChecked true with checked true ticks all four boxes and sets all four flags true;
		// allChecked false with all four flags true takes the else branch and sets everything to
		// checked.
		if (!activity.allChecked && (!activity.cacheChecked || !activity.cookiesChecked || !activity.formDataChecked || !activity.historyChecked)) {
			activity.allCheckBox.setChecked(false);
		} else {
			// Each setChecked that changes a box fires that box's OnCheckedChangeListener, so the
			// per-option listeners run during these calls.
			activity.historyCheckBox.setChecked(checked);
			activity.formDataCheckBox.setChecked(checked);
			activity.cookiesCheckBox.setChecked(checked);
			activity.cacheCheckBox.setChecked(checked);
			// The flags are written after the boxes, so a listener fired by setChecked above still
			// sees the old flag values.
			activity.cacheChecked = checked;
			activity.historyChecked = checked;
			activity.formDataChecked = checked;
			activity.cookiesChecked = checked;
		}
	}

	static void startClearHistory(SettingPrivacyActivity activity) {
		// The task object is not kept; only the dialog field keeps a handle for later.
		activity.historyDialog = DialogUtils.createProgressDialog(activity);
		new ClearHistoryTask(activity);
	}

	static void startClearFormData(SettingPrivacyActivity activity) {
		activity.formDataDialog = DialogUtils.createProgressDialog(activity);
		new ClearFormDataTask(activity);
	}

	static void startClearCookies(SettingPrivacyActivity activity) {
		activity.cookiesDialog = DialogUtils.createProgressDialog(activity);
		new ClearCookiesTask(activity);
	}

	static void startClearCache(SettingPrivacyActivity activity) {
		activity.cacheDialog = DialogUtils.createProgressDialog(activity);
		new ClearCacheTask(activity);
	}

	static void startClearAll(SettingPrivacyActivity activity) {
		activity.allDataDialog = DialogUtils.createProgressDialog(activity);
		new ClearAllDataTask(activity);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_privacy_layout);
		clearHistoryView=(TextView) this.findViewById(R.id.clear_history);
		clearFormDataView=(TextView) this.findViewById(R.id.clear_form_data);
		clearCookiesView=(TextView) this.findViewById(R.id.clear_cookies);
		clearCacheView=(TextView) this.findViewById(R.id.clear_cache);
		clearAllView=(TextView) this.findViewById(R.id.clear_all);
		backLayout=(LinearLayout) this.findViewById(R.id.btn_back);
		clearHistoryView.setOnClickListener(optionClickListener);
		clearFormDataView.setOnClickListener(optionClickListener);
		clearCookiesView.setOnClickListener(optionClickListener);
		clearCacheView.setOnClickListener(optionClickListener);
		clearAllView.setOnClickListener(optionClickListener);
		backLayout.setOnClickListener(optionClickListener);
		clearDataButton=(Button) this.findViewById(R.id.clear_data_btn);
		clearDataButton.setOnClickListener(clearDataClickListener);
		historyCheckBox=(CheckBox) this.findViewById(R.id.clear_history_chb);
		formDataCheckBox=(CheckBox) this.findViewById(R.id.clear_form_data_chb);
		cookiesCheckBox=(CheckBox) this.findViewById(R.id.clear_cookies_chb);
		cacheCheckBox=(CheckBox) this.findViewById(R.id.clear_cache_chb);
		allCheckBox=(CheckBox) this.findViewById(R.id.clear_all_chb);
		// Listeners are attached after inflation, so the check states the layout sets do not fire
		// them.
		historyCheckBox.setOnCheckedChangeListener(historyCheckListener);
		formDataCheckBox.setOnCheckedChangeListener(formDataCheckListener);
		cookiesCheckBox.setOnCheckedChangeListener(cookiesCheckListener);
		cacheCheckBox.setOnCheckedChangeListener(cacheCheckListener);
		allCheckBox.setOnCheckedChangeListener(allCheckListener);
		// Night mode is read once here, so a change only shows the next time the screen is
		// created; it only recolors views.
		if (BrowserSettings.getInstance().isNightMode()) {
			// findViewById returns null for an id missing from setting_privacy_layout, so each of
			// these must exist there or the calls below throw.
			BounceScrollView bounceScrollView = (BounceScrollView) this.findViewById(R.id.layout_center);
			RelativeLayout background = (RelativeLayout) this.findViewById(R.id.layout_privacy);
			RelativeLayout topLayout = (RelativeLayout) this.findViewById(R.id.layout_top);
			TextView privacyTitle = (TextView) this.findViewById(R.id.privacy_title_tv);
			View line1 = this.findViewById(R.id.privacy_line1);
			View line2 = this.findViewById(R.id.privacy_line2);
			View line3 = this.findViewById(R.id.privacy_line3);
			View line4 = this.findViewById(R.id.privacy_line4);
			bounceScrollView.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color));
			background.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color));
			line1.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color_border));
			line2.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color_border));
			line3.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color_border));
			line4.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color_border));
			topLayout.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color_title));
			background.setBackgroundColor(this.getResources().getColor(R.color.theme_night_mode_color));
			clearDataButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click));
			privacyTitle.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			clearDataButton.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			historyCheckBox.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			formDataCheckBox.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			cookiesCheckBox.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			cacheCheckBox.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			allCheckBox.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearHistoryView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearFormDataView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearCookiesView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearCacheView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearAllView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_night_click2));
			clearHistoryView.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			clearFormDataView.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			clearCookiesView.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			clearCacheView.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
			clearAllView.setTextColor(this.getResources().getColor(R.color.theme_night_mode_color_font));
		}
		// Kept in a field because SharedPreferences holds registered listeners only weakly; a
		// local variable could be collected and stop receiving changes.
		preferenceListener = new PrivacyPreferenceListener(this);
		// Registers on the app's default preferences file, so changes written there from any
		// screen reach this listener while it stays registered.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Every flag is set from its check box each time the screen comes to the front, so boxes
		// still ticked (or restored after a restart) are cleared as they show.
		historyChecked = historyCheckBox.isChecked();
		formDataChecked = formDataCheckBox.isChecked();
		cookiesChecked = cookiesCheckBox.isChecked();
		cacheChecked = cacheCheckBox.isChecked();
		allChecked = allCheckBox.isChecked();
	}
}
