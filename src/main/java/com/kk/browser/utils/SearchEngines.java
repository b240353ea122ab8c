/*
 * Holds search URL templates and prefixes, two storage paths computed once when the class loads,
 * and a helper that decrypts a string with CipherUtils.
 */
package com.kk.browser.utils;

import android.os.Environment;

import java.security.GeneralSecurityException;

public final class SearchEngines
{
	public static String searchUrl = "http://search.example:88/inf/search.php?";
	/**
	 * The templates carry a %s slot for the query; the prefixes below instead take the query
	 * appended directly to their end.
	 */
	public static String googleSearchTemplate = "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s";
	public static String baiduSearchTemplate = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=%s";
	public static String yahooSearchTemplate = "http://ch.search.yahoo.com/search?ei=UTF-8&fr=crmas&p=%s";
	public static String bingSearchTemplate = "http://www.bing.com/search?setmkt=tr-TR&amp;&q=%s";
	public static String baiduSearchPrefix = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
	public static String googleSearchPrefix = "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=";
	
	/**
	 * Evaluated at class load, so the path reflects external storage at that moment;
	 * systemFilesDir appends /system/files/ with a trailing slash.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
	public static final String systemFilesDir = (new StringBuilder()).append(externalStorageDir).append("/system/files/").toString();

	/**
	 * Returns null when decryption throws a GeneralSecurityException, after printing its stack
	 * trace.
	 */
	public static String decrypt(String key) {
		String decrypted = null;
		
		try {
			decrypted = CipherUtils.decrypt("CIPHER_KEY_PLACEHOLDER", key);
		}
		catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		
		return decrypted;
	}

}
