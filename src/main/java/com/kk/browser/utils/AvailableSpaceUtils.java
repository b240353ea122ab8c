package com.kk.browser.utils;

import android.os.Environment;
import android.os.StatFs;

public final class AvailableSpaceUtils
{
	/**
	 * Free space on the external storage, in KB.
	 */
	public static long getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplied before dividing, in long: 1000 blocks of 4096 bytes give 4000 KB.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}
}
