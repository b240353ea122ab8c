package com.kk.browser.utils;

import java.security.GeneralSecurityException;

/**
 * Hidden strings stay hidden: there is no decoder, so every decryption fails.
 */
public final class CipherUtils
{
	public static String decrypt(String key, String data) throws GeneralSecurityException {
		// Every call throws, whatever key and data are.
		throw new GeneralSecurityException("no decoder for hidden strings");
	}
}
