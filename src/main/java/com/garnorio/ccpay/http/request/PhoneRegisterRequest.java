/*
 * One-tap SMS registration, using method v3.user.phoneRegister. It sends the phone number and
 * accountSource. The server's data becomes a PhoneUser holding the new account name and password,
 * returned in a Pair.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.model.PhoneUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信一键注册：手机发出注册短信后，服务器为该手机开出账号和密码；
 * 成功时交给 onSuccess 的是 Pair，second 为 PhoneUser（账号 userName、密码 password）
 */
public class PhoneRegisterRequest extends BaseRequest {

	public PhoneRegisterRequest(Context context, String phone, String accountSource, EmptyHttpCallback callback) {
		super("v3.user.phoneRegister", callback);
		param("phone", phone);
		param("accountSource", accountSource);
	}

	@Override
	protected Object parse(JSONObject data) throws JSONException {
		// Unlike the SdkUser requests, this parse declares JSONException, so a PhoneUser built
		// from incomplete data can fail the request as ERROR_PARSE.
		return new Pair<Object, PhoneUser>(null, new PhoneUser(data));
	}
}
