/*
 * Registers with a phone number, an SMS code and a chosen password, using method
 * v3.user.registerPhone. The server's data becomes an SdkUser returned in a Pair.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccsdk.SdkUser;

import org.json.JSONObject;

/**
 * 手机号加短信验证码注册，成功时交给 onSuccess 的是 Pair，second 为登录后的 SdkUser
 */
public class RegisterPhoneRequest extends BaseRequest {

	public RegisterPhoneRequest(Context context, String phone, String smsCode, String password, EmptyHttpCallback callback) {
		super("v3.user.registerPhone", callback);
		param("phone", phone);
		// The SMS code is sent under "code", matching the password reset request.
		param("code", smsCode);
		param("password", password);
	}

	@Override
	protected Object parse(JSONObject data) {
		return new Pair<Object, SdkUser>(null, new SdkUser(data));
	}
}
