package com.kk.browser.ui.activities;

import android.app.Application;
import android.graphics.Bitmap;

import com.kk.browser.utils.ServerConfig;
import com.kk.browser.utils.diskcache.BitmapCacheManager;

public class Browser extends Application {
	
	public void onCreate() {
		super.onCreate();
		// This runs before any activity starts, so BrowserSettings is ready when screens read it.
		BrowserSettings.init(getApplicationContext());
		ServerConfig.init(this);
		// The image cache behind the site icons of the add screen: 10 MB on disk, as PNG.
		BitmapCacheManager.getInstance().init(getApplicationContext(), 10 * 1024 * 1024, Bitmap.CompressFormat.PNG, 100);
	}
}
