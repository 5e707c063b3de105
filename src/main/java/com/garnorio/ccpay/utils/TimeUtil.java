/*
 * Formats millisecond timestamps as text with SimpleDateFormat, using the CHINA locale and the
 * device's default time zone.
 */
package com.garnorio.ccpay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（时间为毫秒）
 */
public class TimeUtil {

	/**
	 * 如 2016-05-01 12:30:45
	 */
	public static CharSequence formatTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * 日期，withTime 时带上时分：2016-05-01 或 2016-05-01 12:30
	 */
	public static String formatDate(long time, boolean withTime) {
		return format(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", time);
	}

	private static String format(String pattern, long time) {
		// A new SimpleDateFormat is made on every call, because that class is not thread-safe and
		// cannot be shared across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
