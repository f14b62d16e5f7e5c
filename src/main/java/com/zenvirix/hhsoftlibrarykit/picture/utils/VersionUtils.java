/*
 * Checks whether the device runs API level 29 or higher.
 */
package com.zenvirix.hhsoftlibrarykit.picture.utils;

import android.os.Build;

public class VersionUtils {

	/**
	 * Android 10（API 29）及以上
	 */
	public static boolean isAndroidQ() {
		return Build.VERSION.SDK_INT >= 29;
	}
}
