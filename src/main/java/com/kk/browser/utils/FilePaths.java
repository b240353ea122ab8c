/*
 * Builds paths to the app's private files directory from the package name, and decrypts one fixed
 * value through CipherUtils.
 */
package com.kk.browser.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

public final class FilePaths
{
	public static final String nullValue = null;
	
	/**
	 * Returns the path with a trailing slash, e.g. /data/data/<package>/files/; getFilesDir
	 * returns the same path without it.
	 */
	public static String getFilesDirPath(Context context) {
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("/data/data");
		stringBuffer.append("/");
		stringBuffer.append(context.getPackageName().toString());
		stringBuffer.append("/files/");
		
		return stringBuffer.toString();
	}
	
	/**
	 * Returns null when decryption throws a GeneralSecurityException, and reports the failure in
	 * no other way.
	 */
	public static String decryptCastleKey() {
		String decryptedCastleKey = null;
		
		try {
			decryptedCastleKey = CipherUtils.decrypt("CIPHER_KEY_PLACEHOLDER", "7lwX1X8BhVjzFG+Sq3kiZHoUIVTI9qIbU2fpz9qAgJs=");
		} catch (GeneralSecurityException e) {
		}
		
		return decryptedCastleKey;
	}
	
	public static String getFilesDir(Context context) {
		return "/data/data/" + context.getPackageName().toString() + "/files";
	}
}
