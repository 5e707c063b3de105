/*
 * Builds the SMS registration identifier from the manifest APP_ID and the device's Settings.Secure
 * ANDROID_ID, joined by a colon.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 短信注册时手机发出的短信内容
 */
public class AccountSourceUtil {

	/**
	 * 应用编号和设备标识，如 2001:9774d56d682e549c；服务器据此把发短信的号码注册到这台设备上
	 */
	public static String getAccountSource(Context context) {
		// If APP_ID is missing, getAppId gives 0 and the text starts with "0:".
		return SdkAppInfo.getAppId(context) + ":"
				+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
