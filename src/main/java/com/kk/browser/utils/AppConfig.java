/*
 * Persists app settings through PrefsStore under fixed string keys, with some values mirrored in
 * static fields shared across the process. Setters write the field and the stored preference.
 * Getters read the preference and fall back to the field, or to a literal, when nothing is stored.
 * So a field's initial value acts as the default until a setter or a read replaces it.
 */
package com.kk.browser.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppConfig {

	private static String versionKey = "version";
	private static String homePageVersionKey = "version_homepage";
	private static String advertiseVersionKey = "version_advertise";
	private static String searchEngineVersionKey = "version_search_engine";
	private static String searchEngineTypeKey = "search_engine_type";
	private static String askStepKey = "ask_step";
	private static String startPageTypeKey = "startpage_type";
	private static String lastAskDateTimeKey = "last_ask_datetime";
	private static String advertiseClickBannerKey = "advertise_click_banner";
	private static String advertiseClickPopKey = "advertise_click_pop";
	private static String advertiseClickBottomKey = "advertise_click_bottom";
	private static String visitUrl1Key = "visit_url_1";
	private static String visitUrl2Key = "visit_url_2";
	private static String visitUrl3Key = "visit_url_3";
	private static String visitUrlCountKey = "visit_url_count";
	
	private static String appVersion = "1.3.5.141017";
	
	private static String homePageVersion = "20150120";
	private static String searchEngineVersion = "20150120";
	
	private static String askStep = "010101";
	
	private static String lastAskDateTime = "2015-01-01 11:11";
	
	private static String[] visitUrls = new String[]{"","",""};
	
	private static int startPageType = 0;
	
	/**
	 * Updates the cached type before persisting it, so getStartPageType falls back to this value
	 * if the stored one is ever missing.
	 */
	public static void setStartPageType(Context context,int type){
		startPageType = type;
		PrefsStore.putInt(context, startPageTypeKey, startPageType);
	}
	
	public static int getStartPageType(Context context){
		// The cached field serves as the default and is then overwritten with whatever was stored,
		// keeping the cache in step with the preferences.
		startPageType = PrefsStore.getInt(context, startPageTypeKey, startPageType);
		return startPageType;
	}
	
	/**
	 * urls must hold at least three entries or the indexing below throws; the array itself is
	 * kept, not copied, so later changes by the caller show in visitUrls.
	 */
	public static void setVisitUrls(Context context,String[] urls,int count){
		visitUrls = urls;
		
		PrefsStore.putString(context, visitUrl1Key, visitUrls[0]);
		PrefsStore.putString(context, visitUrl2Key, visitUrls[1]);
		PrefsStore.putString(context, visitUrl3Key, visitUrls[2]);
		
		// Any positive count forces start page type 2; otherwise the cached type is written back
		// unchanged, e.g. count 0 with cached type 1 stores 1 again.
		if(count>0){			
			setStartPageType(context,2);
		}else{
			setStartPageType(context, startPageType);
		}
	}
	
	public static void setSearchEngineType(Context context,String type){
		PrefsStore.putString(context, searchEngineTypeKey, type);
	}

	public static String getSearchEngineType(Context context){
		// Returns "baidu" when no engine type was ever stored.
		return PrefsStore.getString(context, searchEngineTypeKey, "baidu");
	}
	
	public static void setHomePageVersion(Context context,String version){
		PrefsStore.putString(context, homePageVersionKey, version);
		
		DebugLog.debug("setHomePageVersion->mVersionHomePage=" + homePageVersion);
	}
	
	public static String getHomePageVersion(Context context) {
		// The static homePageVersion is only the fallback; setHomePageVersion stores a new value
		// without changing that field.
		return PrefsStore.getString(context, homePageVersionKey, homePageVersion);
	}
	
	public static void setAskStep(Context context,String step) {
		askStep = step;
		DebugLog.debug("Configure setAskStep=: " + askStep);
		PrefsStore.putString(context, askStepKey, askStep);
	}

	public static String getSearchEngineVersion(Context context){
		return PrefsStore.getString(context, searchEngineVersionKey, "201505200350");
	}
	
	public static void setVersion(Context context,String version) {
		// Null or empty versions are ignored, leaving both the field and the stored value as they
		// were.
		if(!TextUtils.isEmpty(version)){
			appVersion = version;
			PrefsStore.putString(context, versionKey, appVersion);
		}
	}
	
	public static String getVersion(Context context) {
		return PrefsStore.getString(context, versionKey, appVersion);
	}

	/**
	 * Reads versionName from the installed package; returns an empty string for a null context or
	 * when the lookup throws, and never touches the stored version.
	 */
	public static String getAppVersionName(Context context) {
		String name = "";

		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				name = pi.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.debug("CfgInfor mVersion2=: " + appVersion);
		return name;
	}
}
