/*
 * Shows whether this browser is the system default and sets the button for either making it the
 * default or clearing another default. getDefaultBrowserPackage asks the package manager which
 * activity would open a fixed http page. Each time the screen becomes visible, onStart compares
 * that package with this app's and sets the picture, the button text and the click listener to one
 * of three states. awaitingResult decides whether onStart also shows a toast about how an earlier
 * attempt went. openBrowserChooser and openAppDetails are static helpers that take this activity,
 * and isDefaultBrowser runs the same check for any Context.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.ui.components.BounceScrollView;
import com.kk.browser.utils.AppUtils;

public class SettingDefaultBrowserActivity extends Activity {
	public static void start(Context ctx) {
		ctx.startActivity(new Intent(ctx, SettingDefaultBrowserActivity.class));
	}

	// 打开一个网页，让系统弹出浏览器选择框
	static void openBrowserChooser(SettingDefaultBrowserActivity activity) {
		// An ACTION_VIEW intent on an http URL with the DEFAULT and BROWSABLE categories; when no
		// default browser is set the system shows its chooser, otherwise the current default opens
		// the page.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri = Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_en.html");
		// The page depends on the locale, in the same way as the one getDefaultBrowserPackage
		// resolves.
		intent.setData(AppUtils.isChineseLocale(activity)
				? Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_cn.html") : uri);
		activity.startActivity(intent);
	}

	static void openAppDetails(SettingDefaultBrowserActivity activity, String packageName) {
		Intent intent = new Intent();
		// Opens the system's app details screen for the given package, where that app's defaults
		// can be cleared.
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", packageName, null));
		activity.startActivity(intent);
	}
	
	public static boolean isDefaultBrowser(Context ctx) {
		// Compares package names only, so any activity of this app that resolves the page counts
		// as default.
		return getDefaultBrowserPackage(ctx).equals(ctx.getPackageName());
	}
	
	private static String getDefaultBrowserPackage(Context ctx) {
		Uri uri = Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_en.html");
		if (AppUtils.isChineseLocale(ctx))
		uri = Uri.parse("http://defaults.example:888/set_kkbrowser_to_default/cuowu_cn.html");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(uri);
		// MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT; when
		// several browsers match and none is preferred, the result is the system chooser, and
		// onStart tests for its package.
		ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info.activityInfo.packageName;
	}

	private Button setDefaultButton;
	private ImageView setDefaultImage;
	/**
	 * Package-private; in the code here it is only cleared in onDestroy, and onStart reads it to
	 * decide whether to report the outcome of an earlier attempt.
	 */
	boolean awaitingResult = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_default_browser);

		setDefaultButton = (Button) findViewById(R.id.set_default_browser);
		setDefaultImage = (ImageView) findViewById(R.id.set_default_browser_img);
		LinearLayout back = (LinearLayout) findViewById(R.id.btn_back);
		
		View.OnClickListener clickListener = new DefaultBrowserCloseListener(this);

		back.setOnClickListener(clickListener);


		// Night mode only recolors the views found above; otherwise the colors from the layout
		// stay.
		if (BrowserSettings.getInstance().isNightMode()) {
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.set_default_browser_layout);
			RelativeLayout layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
			TextView titleTV = (TextView) findViewById(R.id.top_title_tv);
			BounceScrollView layout2 = (BounceScrollView) findViewById(R.id.layout_center);
			titleTV.setTextColor(getResources()
                    .getColor(R.color.theme_night_mode_color_font));
			layoutTop.setBackgroundColor(getResources()
                    .getColor(R.color.theme_night_mode_color_title));
			layout1.setBackgroundColor(getResources()
                    .getColor(R.color.theme_night_mode_color));
			layout2.setBackgroundColor(getResources().getColor(
					R.color.theme_night_mode_color));
			setDefaultButton.setTextColor(getResources().getColor(
					R.color.theme_night_mode_color_font));
			setDefaultButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_night_click));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		awaitingResult = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Done in onStart rather than onCreate so the state is checked again each time the screen
		// becomes visible, for example after returning from the system chooser or the app details
		// screen.
		String defaultPackage = getDefaultBrowserPackage(this);
		// "android" 表示解析到系统选择框，即尚未设置默认浏览器
		if (defaultPackage.equals("android")) {
			if (awaitingResult) {
				// If a result is awaited and no default is found, the earlier default counts as
				// cleared, and this is reported as success.
				Toast.makeText(this, R.string.clear_default_browser_set_success, Toast.LENGTH_SHORT).show();
			}

			if (AppUtils.isChineseLocale(this)) {
				setDefaultImage.setImageResource(R.drawable.set_default_browser);
			}else {
				setDefaultImage.setImageResource(R.drawable.set_default_browser_en);
			}
			// Here the button text invites the user to begin setting a default browser.
			setDefaultButton.setText(R.string.begin_to_set_default_browser);			
			setDefaultButton.setOnClickListener(new DefaultBrowserCancelListener(this));
		} else if (!defaultPackage.equals(getPackageName())) {
			if (awaitingResult) {
				// Another app still holds the default after an awaited attempt, so clearing is
				// reported as failed.
				Toast.makeText(this, R.string.clear_default_browser_set_failed, Toast.LENGTH_SHORT).show();
			}
			setDefaultImage.setImageResource(R.drawable.clear_default_browser);
			setDefaultButton.setText(R.string.clear_default_browser_set);
			// The listener is given the package that currently holds the default.
			setDefaultButton.setOnClickListener(new DefaultBrowserSetListener(this, defaultPackage));
		} else {
			// This app is the default, e.g. back from the chooser: that is reported, and the button
			// offers to clear this app's own default.
			Toast.makeText(this, awaitingResult ? R.string.clear_default_browser_set_failed : R.string.set_default_browser_success, Toast.LENGTH_SHORT).show();
			setDefaultImage.setImageResource(R.drawable.clear_default_browser);
			setDefaultButton.setText(R.string.clear_default_browser_set);
			// The same button state as the branch above, except that the listener gets this app's
			// own package.
			setDefaultButton.setOnClickListener(new DefaultBrowserSetListener(this, defaultPackage));
		}
	}
}
