package com.garnorio.ccpay.http;

/**
 * 请求回调：都在主线程上调用，顺序为 onStart → onSuccess 或 onFailure → onFinish。
 * 默认什么也不做，按需重写。
 */
public class EmptyHttpCallback {

	public void onStart() {
	}

	/** data 是请求解析好的数据（各请求类说明它的类型） */
	public void onSuccess(Object data) {
	}

	/**
	 * code is a server status, or the negative ERROR_NETWORK or ERROR_PARSE.
	 */
	public void onFailure(int code, String msg) {
	}

	public void onFinish() {
	}
}
