package com.garnorio.ccsdk;

/**
 * 支付回调：200 成功，203 取消，其他失败
 */
public interface SdkPayListener {
	void onPayResult(int code, String orderId, String extras);
}
