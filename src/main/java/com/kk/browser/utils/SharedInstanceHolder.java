/*
 * Holds one shared AnimationFactory, created the first time instance is accessed, when the JVM
 * initialises this class.
 */
package com.kk.browser.utils;

final class SharedInstanceHolder
{
	static final AnimationFactory instance = new AnimationFactory((byte) 0);
}
