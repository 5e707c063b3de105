package com.garnorio.ccpay.js;

/**
 * 微信支付页面里的 weixinPayListener 对象：页面把支付结果交回来。
 */
public interface WxPayJs {

	/**
	 * result is whatever integer the page passes; this interface defines no values for it.
	 */
	void onPayResult(int result);
}
