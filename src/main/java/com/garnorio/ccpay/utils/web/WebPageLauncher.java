/*
 * Starts ContainerActivity on its web page with the title and URL as extras; RechargeNavigator and
 * ServiceNavigator open their pages through here.
 */
package com.garnorio.ccpay.utils.web;

import android.content.Context;

import com.garnorio.ccpay.app.ContainerActivity;

/**
 * 在容器界面里用 WebViewFragment 打开网页
 */
public class WebPageLauncher {

	public static void openWebPage(Context context, String title, String url) {
		context.startActivity(ContainerActivity.intent(context, ContainerActivity.PAGE_WEB)
				.putExtra(ContainerActivity.EXTRA_TITLE, title)
				.putExtra(ContainerActivity.EXTRA_URL, url));
	}
}
