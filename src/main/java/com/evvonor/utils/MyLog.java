/*
 * Writes Android log lines with a caller location prefix, which getLine builds from the current
 * stack trace.
 */
package com.evvonor.utils;

import android.util.Log;

/**
 * 带调用位置的日志
 */
public class MyLog {

	public static void i(String tag, String msg, String line) {
		// line is expected to come from getLine(), such as "[A.java:10] ", and is put before the
		// message.
		Log.i(tag, line + msg);
	}

	public static void d(String tag, String msg, String line) {
		Log.d(tag, line + msg);
	}

	/**
	 * @return 调用者的文件名和行号，如 "[SDKInterface.java:161] "
	 */
	public static String getLine() {
		// Element 0 is getLine itself, and element 1 is the method that called it.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return "[" + caller.getFileName() + ":" + caller.getLineNumber() + "] ";
	}
}
