package com.kk.browser.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BitmapUtils
{
	/** Side of the blank icon that stands in for a missing image. */
	private static final int EMPTY_ICON_SIZE = 96;

	/**
	 * An ARGB_8888 copy of icon to draw with; a missing (null) icon gives a blank square.
	 */
	public static Bitmap createIconBitmap(Bitmap icon) {
		if (icon == null) {
			// A new ARGB_8888 bitmap starts fully transparent.
			return Bitmap.createBitmap(EMPTY_ICON_SIZE, EMPTY_ICON_SIZE, Bitmap.Config.ARGB_8888);
		}
		// A mutable copy, so callers can draw on it without touching icon.
		return icon.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * A copy of bitmap with its corners rounded by radius pixels.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is the mask. SRC_IN then keeps the bitmap only where the mask was
		// drawn, so the corners come out transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Must follow the mask; drawn first, nothing would be clipped.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
