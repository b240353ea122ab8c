package com.kk.browser.ui.activities;

import android.app.Application;

import com.kk.browser.utils.ServerConfig;

public class Browser extends Application {
	
	public void onCreate() {
		super.onCreate();
		// This runs before any activity starts, so BrowserSettings is ready when screens read it.
		BrowserSettings.init(getApplicationContext());
		ServerConfig.init(this);
	}
}
