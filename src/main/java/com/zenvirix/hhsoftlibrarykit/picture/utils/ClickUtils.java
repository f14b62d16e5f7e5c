/*
 * Throttles repeated taps: each call records the current time and returns true when less than 500
 * ms have passed since the previous call.
 */
package com.zenvirix.hhsoftlibrarykit.picture.utils;

/**
 * 防止连续点击
 */
public class ClickUtils {
	private static long lastClickTime;

	/**
	 * 距上次点击不到 500 毫秒时为 true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
