/*
 * Reads the APP_KEY and APP_ID entries from the application's manifest meta-data, and opens links
 * with an ACTION_VIEW intent.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * 应用在 AndroidManifest 的 meta-data 中配置的 CCPay 信息
 */
public class SdkAppInfo {

	/**
	 * 开发者 appkey（meta-data APP_KEY）
	 */
	public static String getDeveloperKey(Context context) {
		return getMetaData(context).getString("APP_KEY");
	}

	/**
	 * 开发者编号（meta-data APP_ID，数字由 aapt 编译为 int）
	 */
	public static int getAppId(Context context) {
		// getInt returns 0 when the key is missing or not stored as an int, and
		// ConfigUtil.hasConfig treats 0 as not configured.
		return getMetaData(context).getInt("APP_ID");
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, an empty Bundle is returned instead, so getString
			// yields null and getInt yields 0.
			return new Bundle();
		}
	}
}
