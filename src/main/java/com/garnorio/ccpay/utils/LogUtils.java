/*
 * Writes debug-level log lines under the fixed tag CCPay.
 */
package com.garnorio.ccpay.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	private static final String TAG = "CCPay";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
