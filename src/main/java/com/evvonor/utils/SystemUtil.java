/*
 * Gives the app's package name and its version name, with "" when the version lookup fails.
 */
package com.evvonor.utils;

import android.content.Context;

/**
 * 应用信息
 */
public class SystemUtil {

	public static String getAppVersionName(Context context) {
		try {
			// Looks up this app's own package with flags 0, since only versionName is needed.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
