/*
 * Turns times, counts and paths into short display text. formatTime measures against the current
 * clock and switches to TimeUtil's date-only format once 30 days have passed.
 */
package com.garnorio.ccpay.utils;

/**
 * 列表中的文字格式
 */
public class FormatUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 社区的发帖、回复时间（毫秒）：刚刚、N分钟前、N小时前、N天前，一个月以前显示日期
	 */
	public static String formatTime(long time) {
		long passed = System.currentTimeMillis() - time;
		// A time in the future gives a negative difference, so it also reads as just now.
		if (passed < MINUTE) {
			return "刚刚";
		} else if (passed < HOUR) {
			return passed / MINUTE + "分钟前";
		} else if (passed < DAY) {
			// Whole units are rounded down: 90 minutes is 5,400,000 ms, which is past HOUR, and
			// 5,400,000 / 3,600,000 gives 1 hour.
			return passed / HOUR + "小时前";
		} else if (passed < 30 * DAY) {
			return passed / DAY + "天前";
		}
		return TimeUtil.formatDate(time, false);
	}

	/**
	 * 超过 max 时显示 max+
	 */
	public static String formatCount(int count, int max) {
		// For example, count 120 with max 99 gives "99+", and a count equal to max prints as is.
		return count > max ? max + "+" : String.valueOf(count);
	}

	/**
	 * 文件路径中的文件名
	 */
	public static CharSequence formatName(String path) {
		// With no slash, lastIndexOf returns -1 and the whole path is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 文件的时间（毫秒）
	 */
	public static CharSequence formatDesc(long time) {
		return TimeUtil.formatDate(time, true);
	}
}
