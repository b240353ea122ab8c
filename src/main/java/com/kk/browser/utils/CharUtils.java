/*
 * Classifies one UTF-16 char by its Unicode block, so a character outside the Basic Multilingual
 * Plane, given as a surrogate half, never matches.
 */
package com.kk.browser.utils;

public final class CharUtils
{
	/**
	 * True for Chinese, Japanese and Korean ideographs, kana, hangul and their punctuation.
	 */
	public static boolean isCjk(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// Halfwidth and fullwidth forms also hold fullwidth Latin letters and digits, so those
		// count too; an unassigned char with a null block matches none.
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| block == Character.UnicodeBlock.HIRAGANA
				|| block == Character.UnicodeBlock.KATAKANA
				|| block == Character.UnicodeBlock.HANGUL_SYLLABLES;
	}
}
