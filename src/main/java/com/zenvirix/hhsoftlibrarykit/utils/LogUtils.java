package com.zenvirix.hhsoftlibrarykit.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * 日志级别 0 bug级别 1 info 信息级别，一般程序内部信息 2 debug 调试级别，主要是server端接口调用信息 3
	 * error 错误信息级别
	 */
	private static int logLevel = 3;

	/**
	 * 打印错误信息
	 * 
	 * @param tag
	 *            日志tag
	 * @param message
	 *            日志内容
	 */
	public static void logWithException(String tag, String message, Throwable tr) {
		// With logLevel fixed at 3, all three methods log. logError needs a level above 2, the
		// others above 0.
		if (logLevel > 0) {
			// tr must be non-null. Only its class and message are written, at info priority, with
			// no stack trace.
			Log.i(tag, message + "===" + tr.getClass() + "==" + tr.getMessage());
		}
	}

	/**
	 * 打印信息
	 * 
	 * @param tag
	 *            日志tag
	 * @param message
	 *            日志内容
	 * 
	 */
	public static void logInfo(String tag, String message) {
		if (logLevel > 0) {
			Log.i(tag, message);
		}
	}

	/**
	 * 打印错误信息
	 * 
	 * @param tag
	 *            日志tag
	 * @param message
	 *            日志内容
	 * 
	 */
	public static void logError(String tag, String message) {
		if (logLevel > 2) {
			Log.e(tag, message);
		}
	}

}
