package com.kk.browser.ui.activities;

/**
 * Keys shared between screens.
 */
public final class Constants {

	/** Key of the long-pressed list position among a popup's reference values. */
	public static final String POPUP_REFCONTEXT_KEY_ARG = "arg";

	/**
	 * Not instantiable; only the shared keys are meant to be read.
	 */
	private Constants() {
	}
}
