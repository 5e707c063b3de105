/*
 * Logs in with an account name or phone number plus a password, using method v3.user.login. The
 * data object becomes an SdkUser returned in a Pair.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccsdk.SdkUser;

import org.json.JSONObject;

/**
 * 账号（或手机号）密码登录，成功时交给 onSuccess 的是 Pair，second 为登录后的 SdkUser
 */
public class LoginRequest extends BaseRequest {

	public LoginRequest(Context context, String name, String password, EmptyHttpCallback callback) {
		super("v3.user.login", callback);
		param("account", name);
		param("password", password);
	}

	@Override
	protected Object parse(JSONObject data) {
		// first is always null for single-object results. Callers read second.
		return new Pair<Object, SdkUser>(null, new SdkUser(data));
	}
}
