/*
 * Reads the app's label, versionCode and versionName from the PackageManager, giving 0 or an empty
 * string when the package info can't be found.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

	/**
	 * 获取应用名称
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 获取版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 获取版本名称，取不到时为空字符串
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for the basic PackageInfo, which includes both version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Callers turn this null into their own defaults.
			return null;
		}
	}
}
