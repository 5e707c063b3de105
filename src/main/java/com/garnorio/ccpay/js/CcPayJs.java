/*
 * Page script can call the methods marked @JavascriptInterface once an instance is added to a
 * WebView. Every body here is empty, so a subclass supplies the behaviour.
 */
package com.garnorio.ccpay.js;

import android.webkit.JavascriptInterface;

/**
 * 网页里的 ccpayJs 对象：页面调用充值、拨打电话、联系 QQ、下载；宿主按需覆写。
 */
public class CcPayJs {

	@JavascriptInterface
	public void toRecharge() {
	}

	@JavascriptInterface
	public void callPhone(String phone) {
	}

	@JavascriptInterface
	public void contactQQ(String qq) {
	}

	@JavascriptInterface
	public void openUrl(String url) {
	}
}
