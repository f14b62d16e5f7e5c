/*
 * Formats and parses dates through SimpleDateFormat patterns; convert chains parse and then
 * format, so text that cannot be parsed yields an empty string instead of an exception.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String formatNow(String formatText) {
		Date date = new Date();
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatText);
			return format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the pattern is invalid, so callers get an empty string.
		return "";
	}

	public static Date parse(String date, String formatText) {
		SimpleDateFormat format = new SimpleDateFormat(formatText);
		Date d = null;
		try {
			// Text that does not match the pattern leaves d null instead of throwing.
			d = format.parse(date);
		} catch (Exception e) {
		}
		return d;
	}

	@SuppressLint("SimpleDateFormat")
	public static String format(Date date, String newFormatText) {
		SimpleDateFormat sdf = new SimpleDateFormat(newFormatText);
		return sdf.format(date);
	}

	/**
	 * 日期格式转换
	 * 
	 * @param oldDate
	 *            旧日期
	 * @param oldFormat
	 *            旧格式
	 * @param newFormat
	 *            新格式
	 */
	public static String convert(String oldDate, String oldFormat, String newFormat) {
		Date date = parse(oldDate, oldFormat);
		if (null != date) {
			return format(date, newFormat);
		} else {
			return "";
		}
	}
}
