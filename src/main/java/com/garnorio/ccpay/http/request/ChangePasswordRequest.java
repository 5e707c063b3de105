/*
 * Resets the password for a phone number after checking an SMS code, using method
 * v3.user.resetPassword. Success carries no data.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;

import org.json.JSONObject;

/**
 * 凭手机短信验证码重设密码，成功时 onSuccess 的数据为 null
 */
public class ChangePasswordRequest extends BaseRequest {

	public ChangePasswordRequest(Context context, String phone, String smsCode, String newPassword,
			EmptyHttpCallback callback) {
		super("v3.user.resetPassword", callback);
		param("phone", phone);
		// The SMS code is sent under the key "code", the same key that RegisterPhoneRequest uses.
		param("code", smsCode);
		param("password", newPassword);
	}

	@Override
	protected Object parse(JSONObject data) {
		return null;
	}
}
