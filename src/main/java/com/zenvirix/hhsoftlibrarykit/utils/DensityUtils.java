/*
 * Converts dp and sp values to whole pixels using the display's density factors.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;

/**
 * 尺寸单位转换
 */
public class DensityUtils {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
		// 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * sp转px
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
