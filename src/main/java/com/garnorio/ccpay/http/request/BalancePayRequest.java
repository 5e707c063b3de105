/*
 * Pays the order that orderInfo identifies from the user's CC balance, using method
 * v3.pay.balancePay. BaseRequest adds the login token.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;

import org.json.JSONObject;

/**
 * 用 CC 余额支付 RechargeOrder.orderInfo 所指的订单（需已登录）；余额不足时失败。
 * 成功时 onSuccess 的数据为 null
 */
public class BalancePayRequest extends BaseRequest {

	public BalancePayRequest(Context context, String orderInfo, EmptyHttpCallback callback) {
		super("v3.pay.balancePay", callback);
		param("orderInfo", orderInfo);
	}

	@Override
	protected Object parse(JSONObject data) {
		// Success carries no data. A refusal, such as insufficient balance, arrives as onFailure
		// with the server's status.
		return null;
	}
}
