/*
 * Sends activity, message and recharge links to WebPageLauncher, substituting
 * UrlConfig.RECHARGE_URL when the link is empty.
 */
package com.garnorio.ccpay.utils.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.web.WebPageLauncher;

/**
 * 打开活动、消息详情和充值的网页。两个调用处都把同一个链接传给最后两个参数，打开的是第一个。
 */
public class RechargeNavigator {

	/** 打开活动链接，没有链接时打开充值中心 */
	public static void start(Context context, String title, String url, String url2) {
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
		// falls back to the recharge center.
		startWebActivity(context, title, TextUtils.isEmpty(url) ? UrlConfig.RECHARGE_URL : url, url2);
	}

	public static void startWebActivity(Context context, String title, String url, String url2) {
		WebPageLauncher.openWebPage(context, title, url);
	}
}
