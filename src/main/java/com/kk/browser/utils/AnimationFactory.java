package com.kk.browser.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The top and bottom bars' slide animations, one shared set built by SharedInstanceHolder.
 */
public final class AnimationFactory {

	private static final long DURATION = 300L;

	private final Animation topBarShowAnimation;
	private final Animation bottomBarShowAnimation;
	private final Animation bottomBarHideAnimation;

	/**
	 * The byte is ignored.
	 */
	AnimationFactory(byte unused) {
		// Fractions of the bar's own height: -1 is one height above its place, 1 one height below,
		// 0 the place itself.
		topBarShowAnimation = slide(-1.0f, 0.0f);
		bottomBarShowAnimation = slide(1.0f, 0.0f);
		bottomBarHideAnimation = slide(0.0f, 1.0f);
	}

	public static AnimationFactory getInstance() {
		return SharedInstanceHolder.instance;
	}

	/**
	 * Slides down from above the bar's own position.
	 */
	public Animation getTopBarShowAnimation() {
		// Every caller gets the same Animation object, so changing one changes it for all.
		return topBarShowAnimation;
	}

	/**
	 * Slides up from below the bar's own position.
	 */
	public Animation getBottomBarShowAnimation() {
		return bottomBarShowAnimation;
	}

	public Animation getBottomBarHideAnimation() {
		return bottomBarHideAnimation;
	}

	/**
	 * Moves vertically between the given fractions of the view's own height.
	 */
	private static Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		// 300 ms for every slide.
		animation.setDuration(DURATION);
		return animation;
	}
}
