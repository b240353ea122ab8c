/*
 * Builds the browser settings screen and loads each stored value into its row or switch. Changes
 * are written back through BrowserSettings, and TabManager.resumeAllTabs is called so open tabs
 * pick them up. The locale decides the layout and whether the rating row is used, and night mode
 * recolors text and backgrounds after the views are found. setUserAgent and setFontSize take an
 * index into a string array resource and apply that entry. Switch and click events go to listener
 * objects built with this activity. Static helpers and package-private fields let other classes
 * change the screen's flags, and a shared-preference listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.listener.FontSizeMenuListener;
import com.kk.browser.listener.UserAgentMenuListener;
import com.kk.browser.menu.FontSizeMenu;
import com.kk.browser.menu.UserAgentMenu;
import com.kk.browser.ui.components.BounceScrollView;
import com.kk.browser.ui.components.SwitchButton;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.utils.AppUtils;

import java.util.List;

public class SettingDetailActivity extends Activity {

	Dialog dialog;
	private RelativeLayout userAgentLayout;
	private TextView userAgentValue;

	private RelativeLayout fontSizeLayout;
	private TextView fontSizeValue;

	private RelativeLayout privacyLayout;

	private RelativeLayout updateLayout;
	private ImageView updateAlert;

	private RelativeLayout feedbackLayout;

	private RelativeLayout aboutLayout;

	private RelativeLayout facebookLayout;
	
	private RelativeLayout defaultBrowserLayout;
	private RelativeLayout notificationBarLayout;
	private RelativeLayout quickBarLayout;
	private RelativeLayout incognitoLayout;
	private RelativeLayout adBlockLayout;

	private RelativeLayout enableDataLayout;


	private RelativeLayout savePasswordLayout;

	private RelativeLayout allowCookieLayout;
	
	private RelativeLayout settingLayout;
	private RelativeLayout bottomBar;
	private RelativeLayout ratingLayout;

	private LinearLayout backLayout;

	private Button resetButton;

	private SwitchButton defaultBrowserSwitch;
	private SwitchButton notificationBarSwitch;
	private SwitchButton quickBarSwitch;

	SwitchButton adBlockSwitch;

	SwitchButton formDataSwitch;
	SwitchButton passwordsSwitch;
	SwitchButton cookiesSwitch;
	SwitchButton incognitoSwitch;
	
	private BounceScrollView scrollView;

	/**
	 * Both menus are built in onCreate with a width of 130 dp converted to pixels.
	 */
	UserAgentMenu userAgentMenu = null;
	FontSizeMenu fontSizeMenu = null;
	/**
	 * Set in onCreate to the inverse of the stored ad block setting, and set to true by
	 * markAdBlockDisabled.
	 */
	boolean adBlockDisabled = false;
	/**
	 * Filled in onCreate from SettingDefaultBrowserActivity.isDefaultBrowser and reset to false by
	 * clearDefaultBrowserFlag.
	 */
	boolean isDefaultBrowserSet = false;
	boolean notificationBarEnabled = true;
	boolean quickBarEnabled = true;

	private boolean ratingShown = false;

	/**
	 * Starts as true but is replaced in onCreate before any view lookup depends on it.
	 */
	private boolean isChineseLocale = true;

	public void setFontSize(String key, int value) {
		// value is an index into font_size_values, and an index outside the array throws
		// ArrayIndexOutOfBoundsException before anything is saved.
		String fontsize[] = getResources().getStringArray(
				R.array.font_size_values);
		String val = fontsize[value];

		fontSizeValue.setText(val);
		// The index is stored, not the label; for example, value 2 shows fontsize[2] but saves the
		// string "2", which onCreate parses back into an index.
		BrowserSettings.getInstance().putString(key, String.valueOf(value));
		// Open tabs are resumed so the new font size reaches them.
		TabManager.getInstance().resumeAllTabs();
	}
	
	public void setUserAgent(String key, int value) {
		// Unlike setFontSize, this stores the label text itself, and onCreate shows
		// settings.getUserAgent() directly as the row value.
		String val = getResources().getStringArray(R.array.user_agent_values)[value];
		userAgentValue.setText(val);
		BrowserSettings.getInstance().putString(key, val);
	
		TabManager.getInstance().resumeAllTabs();
	}
	
	/**
	 * Field initializers run during construction, so these listeners exist before onCreate
	 * attaches them, even though they are declared between methods.
	 */
	private UserAgentMenuListener userAgentMenuListener = new UserAgentChoiceListener(this);
	private FontSizeMenuListener fontSizeMenuListener = new FontSizeChoiceListener(this);

	private CompoundButton.OnCheckedChangeListener saveFormDataListener = new SaveFormDataCheckListener(this);
	private CompoundButton.OnCheckedChangeListener rememberPasswordsListener = new RememberPasswordsCheckListener(this);
	private CompoundButton.OnCheckedChangeListener acceptCookiesListener = new AcceptCookiesCheckListener(this);

	private CompoundButton.OnCheckedChangeListener defaultBrowserListener = new DefaultBrowserCheckListener(this);
	private CompoundButton.OnCheckedChangeListener notificationBarListener = new NotificationBarCheckListener(this);
	private CompoundButton.OnCheckedChangeListener quickBarListener = new QuickBarCheckListener(this);
	private CompoundButton.OnCheckedChangeListener adBlockListener = new AdBlockCheckListener(this);
	private CompoundButton.OnCheckedChangeListener incognitoListener = new IncognitoCheckListener(this);

	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * Static helpers like this one let other classes in the package change the activity's
	 * package-private flags.
	 */
	static void clearDefaultBrowserFlag(SettingDetailActivity activity) {
		activity.isDefaultBrowserSet = false;
	}

	static void markAdBlockDisabled(SettingDetailActivity activity) {
		activity.adBlockDisabled = true;
	}

	static void openFeedback(SettingDetailActivity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
		// The enter and exit animations apply to the transition that was just started, so this
		// call must come after startActivity.
		activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
	}

	static void openAbout(SettingDetailActivity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
		activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isChineseLocale = AppUtils.isChineseLocale(this);
		
		// The layout resource depends on the locale; isChineseLocale, read once above, also
		// controls the rating row checks further down.
		if (isChineseLocale)
		setContentView(R.layout.setting_detail_layout);
		else{			
			setContentView(R.layout.setting_detail_layout_en);
		}

		BrowserSettings settings = BrowserSettings.getInstance();

		settingLayout = (RelativeLayout) findViewById(R.id.setting_detail_layout);
		scrollView = (BounceScrollView)findViewById(R.id.layout_center);
		userAgentLayout = (RelativeLayout) findViewById(R.id.rl_setting_user_agent);
		privacyLayout = (RelativeLayout) findViewById(R.id.rl_setting_privacy);
		fontSizeLayout = (RelativeLayout) findViewById(R.id.rl_setting_fontsize);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_setting_update);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_setting_about);
		facebookLayout = (RelativeLayout) findViewById(R.id.rl_setting_facebook);

		defaultBrowserLayout = (RelativeLayout) findViewById(R.id.rl_setting_default_browser);
		notificationBarLayout = (RelativeLayout) findViewById(R.id.rl_setting_notification_bar_tools);
		quickBarLayout = (RelativeLayout) findViewById(R.id.rl_setting_quick_bar_tools);
		incognitoLayout = (RelativeLayout) findViewById(R.id.rl_setting_incognito);
		adBlockLayout = (RelativeLayout) findViewById(R.id.rl_setting_ad_block);
		enableDataLayout = (RelativeLayout) findViewById(R.id.rl_setting_enable_data) ;

		savePasswordLayout = (RelativeLayout) findViewById(R.id.rl_setting_save_password);

		allowCookieLayout = (RelativeLayout) findViewById(R.id.rl_setting_allow_cookie);
		
		updateAlert = (ImageView) findViewById(R.id.update_alert);
		
		// ratingLayout is looked up only outside a Chinese locale and stays null otherwise, so
		// every later use carries the same guard.
		if (!isChineseLocale)
		ratingLayout = (RelativeLayout) findViewById(R.id.rl_setting_pingfen);
		
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		backLayout = (LinearLayout) findViewById(R.id.btn_back);

		userAgentLayout.setOnClickListener(settingClickListener);
		userAgentValue = (TextView) userAgentLayout.findViewById(R.id.setting_user_agent_value);
		userAgentValue.setText(settings.getUserAgent());

		fontSizeValue = (TextView) fontSizeLayout.findViewById(R.id.setting_fontsize_value);
		String fontsize[] = getResources().getStringArray(R.array.font_size_values);
		// Expects the index string written by setFontSize; Integer.valueOf throws
		// NumberFormatException on anything non-numeric, and an out-of-range index fails at the
		// array lookup.
		int index = Integer.valueOf(settings.getFontSize());
		fontSizeValue.setText(fontsize[index]);

		privacyLayout.setOnClickListener(settingClickListener);
		fontSizeLayout.setOnClickListener(settingClickListener);
		adBlockLayout.setOnClickListener(settingClickListener);
		updateLayout.setOnClickListener(settingClickListener);
		feedbackLayout.setOnClickListener(settingClickListener);
		aboutLayout.setOnClickListener(settingClickListener);
		facebookLayout.setOnClickListener(settingClickListener);

		backLayout.setOnClickListener(settingClickListener);
		if (!isChineseLocale)
		ratingLayout.setOnClickListener(settingClickListener);

		formDataSwitch = (SwitchButton) findViewById(R.id.enable_form_data);
		passwordsSwitch = (SwitchButton) findViewById(R.id.enable_passwords);
		cookiesSwitch = (SwitchButton) findViewById(R.id.enable_cookies);

		defaultBrowserSwitch = (SwitchButton) findViewById(R.id.set_as_default_browser);
		notificationBarSwitch = (SwitchButton)  findViewById(R.id.set_notification_bar_tools);
		quickBarSwitch = (SwitchButton) findViewById(R.id.set_quick_bar_tools);
		adBlockSwitch = (SwitchButton) findViewById(R.id.set_ad_block);
		incognitoSwitch = (SwitchButton) findViewById(R.id.set_incognito);

		isDefaultBrowserSet =  SettingDefaultBrowserActivity.isDefaultBrowser(this);
		// Every switch is set before its listener is attached, so the initial states do not reach
		// the listeners.
		defaultBrowserSwitch.setChecked(isDefaultBrowserSet);

		formDataSwitch.setChecked(settings.isSaveFormData());
		passwordsSwitch.setChecked(settings.isRememberPasswords());
		cookiesSwitch.setChecked(settings.isAcceptCookies());

		notificationBarEnabled = settings.isNotificationBarEnabled();
		notificationBarSwitch.setChecked(notificationBarEnabled);

		// Before API 11 the quick bar switch shows off whatever the stored value is; the stored
		// value is not changed here.
		if (Build.VERSION.SDK_INT >= 11) {
			quickBarEnabled = settings.isQuickBarEnabled();
		} else {
			quickBarEnabled = false;
		}

		quickBarSwitch.setChecked(quickBarEnabled);
		incognitoSwitch.setChecked(settings.isIncognito());
		adBlockSwitch.setChecked(settings.isAdBlockEnabled());

		formDataSwitch.setOnCheckedChangeListener(saveFormDataListener);
		passwordsSwitch.setOnCheckedChangeListener(rememberPasswordsListener);
		cookiesSwitch.setOnCheckedChangeListener(acceptCookiesListener);

		defaultBrowserSwitch.setOnCheckedChangeListener(defaultBrowserListener);
		notificationBarSwitch.setOnCheckedChangeListener(notificationBarListener);
		quickBarSwitch.setOnCheckedChangeListener(quickBarListener);
		adBlockSwitch.setOnCheckedChangeListener(adBlockListener);
		incognitoSwitch.setOnCheckedChangeListener(incognitoListener);

		// The inverse of the stored flag; for example, ad block enabled gives adBlockDisabled
		// false.
		if (settings.isAdBlockEnabled()) {
			adBlockDisabled = false;
		} else {
			adBlockDisabled = true;
		}

		resetButton = (Button) findViewById(R.id.reset_default);
		resetButton.setOnClickListener(settingClickListener);
		
		// Night mode only recolors views that are already bound; the day colors come from the
		// layout.
		if (BrowserSettings.getInstance().isNightMode()) {
			settingLayout.setBackgroundColor(getResources().getColor(
					R.color.theme_night_mode_color));
			settingLayout.findViewById(R.id.layout_top).setBackgroundColor(
					getResources().getColor(R.color.theme_night_mode_color));
			scrollView.setBackgroundColor(getResources().getColor(
					R.color.theme_night_mode_color));
			
			((TextView) userAgentLayout
					.findViewById(R.id.setting_user_agent))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) userAgentLayout
					.findViewById(R.id.setting_user_agent_value))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) fontSizeLayout
					.findViewById(R.id.setting_fontsize))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) fontSizeLayout
					.findViewById(R.id.setting_fontsize_value))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) privacyLayout
					.findViewById(R.id.setting_privacy))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			
			((TextView) updateLayout
					.findViewById(R.id.setting_update))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) feedbackLayout
					.findViewById(R.id.setting_feedback))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) aboutLayout
					.findViewById(R.id.setting_about))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) facebookLayout
					.findViewById(R.id.setting_facebook))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			
			((TextView) defaultBrowserLayout
					.findViewById(R.id.setting_default_browser_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) notificationBarLayout
					.findViewById(R.id.setting_notification_bar_tools))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) quickBarLayout
					.findViewById(R.id.setting_quick_bar_tools))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) adBlockLayout
					.findViewById(R.id.setting_ad_block))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) enableDataLayout
					.findViewById(R.id.save_history_data_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) savePasswordLayout
					.findViewById(R.id.save_password_num_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) allowCookieLayout
					.findViewById(R.id.allow_cookie_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			
			((TextView) backLayout
					.findViewById(R.id.setting_title_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			((TextView) incognitoLayout
					.findViewById(R.id.incognito_tv))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.theme_night_mode_color));
			((Button )bottomBar.findViewById(R.id.reset_default))
			.setTextColor(getResources().getColor(
					R.color.theme_night_mode_color_font));
			
			settingLayout.findViewById(R.id.separator1).setBackgroundResource(R.drawable.setting_separator_night);
			settingLayout.findViewById(R.id.separator2).setBackgroundResource(R.drawable.setting_separator_night);
			
			// The same guard as the other ratingLayout uses, because the field is null in a
			// Chinese locale.
			if (!isChineseLocale)
			((TextView) ratingLayout
					.findViewById(R.id.setting_pingfen))
					.setTextColor(getResources().getColor(
							R.color.theme_night_mode_color_font));
		}
		
		// INVISIBLE rather than GONE keeps the badge's space in the row.
		if (BrowserSettings.getInstance().isUpdateAvailable()) {
			updateAlert.setVisibility(View.VISIBLE);
		}else {
			updateAlert.setVisibility(View.INVISIBLE);
		}
		
		// applyDimension scales dp by the screen density and the cast truncates; for example, 130
		// dp gives 195 px at density 1.5 and 260 px at density 2.0.
		int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());		
		int heightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());	
		
		// Both menus share one width, and each gets its listener field built during construction.
		userAgentMenu = new UserAgentMenu(this, widthPixels);
        userAgentMenu.setMenuListener(userAgentMenuListener);
        fontSizeMenu = new FontSizeMenu(this, widthPixels);
        fontSizeMenu.setMenuListener(fontSizeMenuListener);
		
		preferenceListener = new SettingDetailPreferenceListener(this);
		// SharedPreferences keeps only a weak reference to registered listeners, so holding this
		// one in a field keeps it from being collected while the screen lives.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.registerOnSharedPreferenceChangeListener(preferenceListener);
        
        
	}

	@Override
	protected void onDestroy() {
		// The listener registered in onCreate stops with this screen.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onDestroy();
	}

	/**
	 * One listener serves every clickable row, the back button and reset; it is declared after
	 * onCreate but initialized during construction, so it is set before onCreate uses it.
	 */
	private View.OnClickListener settingClickListener = new SettingDetailClickListener(this);

	/**
	 * Fetches every installed application and compares package names one by one, returning a boxed
	 * true on the first match.
	 */
	public static Boolean isPackageInstalled(Context ctx, String packageName) {
		try {

			List<ApplicationInfo> packages;
			PackageManager pm = ctx.getPackageManager();
			packages = pm.getInstalledApplications(0);

			for (ApplicationInfo info : packages) {
				if (info.packageName.equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			// 查询失败时按未安装处理
		}

		return false;
	}

	/**
	 * Static, so it writes through the BrowserSettings singleton without needing an activity, and
	 * then resumes all tabs.
	 */
	public static void setPreference(String key, boolean value) {
		BrowserSettings.getInstance().putBoolean(key, value);
		TabManager.getInstance().resumeAllTabs();
	}

	public final void clearPreferredBrowser() {
		// The package manager clears preferred activities only for the calling app's own package,
		// so this removes this browser's default status and cannot clear another browser's.
		getPackageManager().clearPackagePreferredActivities(getPackageName());
	}

	/**
	 * Package-private and built during construction with this activity.
	 */
	View.OnClickListener resetDefaultClickListener = new ResetDefaultClickListener(this);
}
