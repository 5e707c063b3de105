/*
 * Lazy singleton that holds the platform API level.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	/**
	 * 系统 API 版本
	 */
	public int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * The instance is created on the first call, under the class lock, and the API level is
	 * captured once at construction.
	 */
	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}
}
