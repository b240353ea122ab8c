/*
 * Public constant tables of attribute resource ids, one int array per widget kind, mixing literal
 * ids with platform android.R.attr and app R.attr references.
 */
package com.kk.browser;

public final class StyleableIds {

	/**
	 * Holds two literal ids; like most tables here, it lists numbers directly instead of R.attr
	 * references.
	 */
	public static final int[] ThemeAttrs = {
		2130772025, 2130772026
	};
    
	public static final int[] ToolbarAttrs = {
		2130771981, 2130771982, 2130771983,
		2130771984, 2130771985, 2130771986,
		2130771987, 2130771988, 2130771989
	};
    
	/**
	 * Shares 2130771985 with ToolbarAttrs and android.R.attr.background with UnderlinePageIndicatorAttrs.
	 */
	public static final int[] ListViewAttrs = {
		android.R.attr.orientation, android.R.attr.background, 2130771985,
		2130771996, 2130771997,
		2130771998, 2130771999, 2130772000
	};
    
	public static final int[] SpinnerAttrs = {
		2130772005, 2130772006,
		2130772007, 2130772008
	};
    
	public static final int[] SwitchAttrs = {
		2130772009, 2130772010, 2130772011,
		2130772012, 2130772013,
		2130772014, 2130772015,
		2130772016, 2130772017, 2130772018,
		2130772019
	};
    
	public static final int[] ProgressAttrs = {
		2130772020, 2130772021,
		2130772022, 2130772023,
		2130772024
	};
    
	/**
	 * Unlike the literal tables, every entry here is a symbolic R.attr field, so its value comes
	 * from the generated resource class rather than being fixed in this file.
	 */
	public static final int[] ProgressWheelAttrs = {
		R.attr.text, R.attr.textColor, R.attr.textSize,
		R.attr.barColor, R.attr.rimColor, R.attr.rimWidth,
		R.attr.spacing, R.attr.delayMillis, R.attr.circleColor,
		R.attr.reserved, R.attr.barWidth, R.attr.barLength
	};
    
	/**
	 * The first entry is the platform background attribute, followed by four attributes from the
	 * app's R.attr.
	 */
	public static final int[] UnderlinePageIndicatorAttrs = {
		android.R.attr.background, R.attr.fades, R.attr.fadeDelay,
		R.attr.fadeLength, R.attr.selectedColor
	};
    
	public static final int[] SeekBarAttrs = {
		2130771980
	};
    
	public static final int[] TabAttrs = {
		2130771990, 2130771991, 2130771992,
		2130771993, 2130771994,
		2130771995
	};

}
