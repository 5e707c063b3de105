/*
 * Asks the server to send an SMS code to a phone number. The caller chooses the API method, so one
 * class serves each kind of SMS.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;

import org.json.JSONObject;

/**
 * 发送短信验证码，method 如 "v3.user.sendRegisterSms"；成功时 onSuccess 的数据为 null
 */
public class SmsCodeRequest extends BaseRequest {

	public SmsCodeRequest(Context context, String method, String phone, EmptyHttpCallback callback) {
		super(method, callback);
		param("phone", phone);
	}

	@Override
	protected Object parse(JSONObject data) {
		// Success carries no data. Only the status matters.
		return null;
	}
}
