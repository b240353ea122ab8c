package com.kk.browser.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.kk.browser.R;

/**
 * The app's one settings store, a singleton over the default SharedPreferences. Other code reads
 * some of these keys there directly, and listeners registered on that file see every write.
 */
public class BrowserSettings {

	private static BrowserSettings instance = null;

	private final Context context;
	private final SharedPreferences prefs;

	/**
	 * Set when the user answers the tab prompt, so it is not asked again in this run.
	 */
	private boolean dirty = false;

	/**
	 * The image mode as last read from the store; toggleImageLoading flips it.
	 */
	private boolean imageLoadingOff;

	private boolean updateAvailable;

	private BrowserSettings(Context context) {
		// Holds the application context, so the store outlives any activity passed to init.
		this.context = context.getApplicationContext();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		refreshImageSetting();
		checkForUpdate();
	}

	/**
	 * Builds the store once per application; later calls with the same application keep it.
	 */
	public static synchronized void init(Context context) {
		// Rebuilt when the application context differs from the one held; the cached image and
		// update flags are re-read then.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BrowserSettings(context);
		}
	}

	/**
	 * Null until init has run.
	 */
	public static BrowserSettings getInstance() {
		return instance;
	}

	/**
	 * apply() changes the in-memory values at once and writes to disk in the background.
	 */
	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean isSaveFormData() {
		return prefs.getBoolean("save_formdata", true);
	}

	public boolean isRememberPasswords() {
		return prefs.getBoolean("remember_passwords", true);
	}

	public boolean isAcceptCookies() {
		return prefs.getBoolean("accept_cookies", true);
	}

	/**
	 * Private browsing: no history and no search words are kept.
	 */
	public boolean isIncognito() {
		return prefs.getBoolean("incognito", false);
	}

	public boolean isAdBlockEnabled() {
		return prefs.getBoolean("ad_block", false);
	}

	public boolean isNotificationBarEnabled() {
		return prefs.getBoolean("notification_bar_tools", false);
	}

	/**
	 * The quick bar watches the clipboard; it needs API 11, and is on by default from there.
	 */
	public boolean isQuickBarEnabled() {
		return prefs.getBoolean("quick_bar_tools", Build.VERSION.SDK_INT >= 11);
	}

	/**
	 * The index into font_size_values, as a decimal string.
	 */
	public String getFontSize() {
		return prefs.getString("font_size", "1");
	}

	/**
	 * One of the user_agent_values labels; the first is the default.
	 */
	public String getUserAgent() {
		// The default is looked up in resources on each call, so it follows the array's current
		// first entry.
		return prefs.getString("user_agent",
				context.getResources().getStringArray(R.array.user_agent_values)[0]);
	}

	/**
	 * Set when an address was copied inside the app, so a search screen can offer it.
	 */
	public boolean isClipboardAutoFill() {
		return prefs.getBoolean("clipboard_value", false);
	}

	/**
	 * Never null: boxed from a primitive read whose default is false.
	 */
	public Boolean isNightMode() {
		return Boolean.valueOf(prefs.getBoolean("night_mode", false));
	}

	public void switchNightMode() {
		// Flips the stored value; with no stored value it becomes true.
		putBoolean("night_mode", !isNightMode().booleanValue());
	}

	public boolean isFullScreen() {
		return prefs.getBoolean("fullscreen", false);
	}

	/**
	 * The full screen state now in force.
	 */
	public void setFullScreenMode(Boolean fullscreen) {
		// Unboxes the argument; a null value throws NullPointerException.
		putBoolean("fullscreen", fullscreen.booleanValue());
	}

	/**
	 * The user's own full screen choice, which a page that forced full screen returns to.
	 */
	public void setFullScreenPreference(boolean fullscreen) {
		putBoolean("fullscreen_kept", fullscreen);
	}

	public boolean isFullScreenKept() {
		return prefs.getBoolean("fullscreen_kept", false);
	}

	/**
	 * The page's theme colour tints the bars.
	 */
	public boolean isThemeColorEnabled() {
		return prefs.getBoolean("theme_color", true);
	}

	/**
	 * True when the exit dialog is not to be shown again.
	 */
	public boolean skipExitDialog() {
		return prefs.getBoolean("exit_no_prompt", false);
	}

	public void setClearOnExit(boolean clear) {
		putBoolean("PrivacyClearCacheOnExit", clear);
	}

	public void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		// With a null callback the removal result is not reported; flush then writes the cookie
		// store to persistent storage.
		cookieManager.removeAllCookies(null);
		cookieManager.flush();
	}

	public boolean isInitTaskDone() {
		return prefs.getBoolean("init_task_done", false);
	}

	public void setInitTaskDone(boolean done) {
		putBoolean("init_task_done", done);
	}

	/**
	 * Whether a newer version is known, as the store last held it.
	 */
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	/**
	 * Re-reads the recorded update state from the store.
	 */
	public void checkForUpdate() {
		updateAvailable = prefs.getBoolean("update_available", false);
	}

	/**
	 * Re-reads the image mode from the store.
	 */
	public void refreshImageSetting() {
		imageLoadingOff = prefs.getBoolean("load_images", false);
	}

	/**
	 * True when pages load without images. The "load_images" key holds this no-image mode.
	 */
	public boolean isImageLoadingOff() {
		// Reads the store, not the cached imageLoadingOff, so the two can differ if another writer
		// changed the key.
		return prefs.getBoolean("load_images", false);
	}

	/**
	 * Flips the image mode, stores it and applies it to the tab. Returns true when images are now
	 * off.
	 */
	public boolean toggleImageLoading(WebView tab) {
		// Flips the cached value, not the stored one; toggleMode refreshes first so the flip
		// starts from the store.
		imageLoadingOff = !imageLoadingOff;
		putBoolean("load_images", imageLoadingOff);
		if (tab != null) {
			// Both settings move together: while off, images neither load automatically nor come
			// over the network.
			tab.getSettings().setLoadsImagesAutomatically(!imageLoadingOff);
			tab.getSettings().setBlockNetworkImage(imageLoadingOff);
		}
		return imageLoadingOff;
	}

	/**
	 * The tab prompt's mode switch: pages load with images, or without.
	 */
	public void toggleMode() {
		refreshImageSetting();
		// With a null tab only the store changes; open tabs keep their current image settings.
		toggleImageLoading(null);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Puts back the defaults of the settings screen's rows.
	 */
	public void resetToDefaults() {
		// One batch write; night mode, full screen, image mode and the init and update flags keep
		// their values.
		prefs.edit()
				.putBoolean("save_formdata", true)
				.putBoolean("remember_passwords", true)
				.putBoolean("accept_cookies", true)
				.putBoolean("incognito", false)
				.putBoolean("ad_block", false)
				.putString("font_size", "1")
				.putString("user_agent", context.getResources().getStringArray(R.array.user_agent_values)[0])
				.apply();
	}
}
