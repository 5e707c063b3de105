/*
 * Checks that the manifest supplies both values SMS registration needs.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * SDK 配置
 */
public class ConfigUtil {

	/**
	 * 是否配置了短信注册所需的 APP_ID 和 APP_KEY
	 */
	public static boolean hasConfig(Context context) {
		// APP_ID 0 counts as absent, because getAppId returns 0 for a missing key. A null or empty
		// APP_KEY also fails the check.
		return SdkAppInfo.getAppId(context) != 0 && !TextUtils.isEmpty(SdkAppInfo.getDeveloperKey(context));
	}
}
