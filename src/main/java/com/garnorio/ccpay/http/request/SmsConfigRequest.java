/*
 * Asks the server for the SMS one-tap registration settings with method v3.user.smsConfig, and
 * turns the reply's data object into a StatusHolder carried in the second slot of a Pair.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.model.StatusHolder;

import org.json.JSONObject;

/**
 * 短信一键注册的配置：成功时交给 onSuccess 的是 Pair，second 为 StatusHolder
 * （status "normal" 可用，count 最多查询次数，extra 接收注册短信的号码）
 */
public class SmsConfigRequest extends BaseRequest {

	public SmsConfigRequest(Context context, EmptyHttpCallback callback) {
		super("v3.user.smsConfig", callback);
	}

	@Override
	protected Object parse(JSONObject data) {
		StatusHolder holder = new StatusHolder();
		// optString and optInt do not throw. A missing status or extra becomes "" and a missing
		// count becomes 0.
		holder.status = data.optString("status");
		holder.count = data.optInt("count");
		holder.extra = data.optString("extra");
		// The first slot of the Pair is always null.
		return new Pair<Object, StatusHolder>(null, holder);
	}
}
