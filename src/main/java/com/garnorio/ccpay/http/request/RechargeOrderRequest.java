/*
 * Creates a CCPay order for a game purchase, using method v3.pay.rechargeOrder. The response
 * becomes a RechargeOrder whose orderInfo is what BalancePayRequest sends.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.model.RechargeOrder;

import org.json.JSONObject;

/**
 * 为游戏订单向 CCPay 下单（需已登录）：成功时 onSuccess 的数据为 RechargeOrder
 * （orderInfo 交给 BalancePayRequest，ccplayMoney 为用户的 CC 余额，payPrice 为应付金额）
 */
public class RechargeOrderRequest extends BaseRequest {

	public RechargeOrderRequest(Context context, String orderId, String productName, String money, String extend,
			EmptyHttpCallback callback) {
		super("v3.pay.rechargeOrder", callback);
		param("orderId", orderId);
		param("productName", productName);
		// money is sent exactly as the caller formatted it. No conversion happens here.
		param("money", money);
		// A null extend is left out of the form.
		param("extend", extend);
	}

	@Override
	protected Object parse(JSONObject data) {
		return new RechargeOrder(data);
	}
}
