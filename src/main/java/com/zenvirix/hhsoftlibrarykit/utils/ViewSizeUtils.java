/*
 * Reads the screen width and height in pixels from the display metrics, and the status bar height
 * from the platform's status_bar_height dimension.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ViewSizeUtils {

	/**
	 * 获取屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取状态栏高度(px)，取不到时为0
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource doesn't exist, hence the 0 fallback.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
