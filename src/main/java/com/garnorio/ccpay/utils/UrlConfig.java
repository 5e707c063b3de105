/*
 * Addresses of the CCPay server.
 */
package com.garnorio.ccpay.utils;

/**
 * CCPay 服务器的地址：都从系统属性 ccpay.server 得出
 */
public class UrlConfig {

	/**
	 * Read once when the class loads: the ccpay.server system property if it is set, otherwise the
	 * built-in default. The derived addresses below are fixed at the same moment, so later changes
	 * to the property have no effect.
	 */
	public static final String SERVER = System.getProperty("ccpay.server", "https://api.ccpay.example:8080");
	/** 接口地址（POST，参数 method 指明接口） */
	public static final String API_URL = SERVER + "/api";
	/** 用户服务协议 */
	public static final String USER_AGREEMENT_URL = SERVER + "/page/agreement.html";
	/** 客服中心 */
	public static final String SERVICE_URL = SERVER + "/page/service.html";
	/** 充值中心 */
	public static final String RECHARGE_URL = SERVER + "/page/recharge.html";
}
