/*
 * Channel user built from JSON with optString, so a missing uid, token or userName key gives an
 * empty string, not null or an exception.
 */
package com.garnorio.ccsdk;

import org.json.JSONObject;

/**
 * 渠道登录用户：uid、token 和账号名
 */
public class SdkUser {
	public String uid;
	public String token;
	public String userName;

	public SdkUser(JSONObject obj) {
		uid = obj.optString("uid");
		token = obj.optString("token");
		userName = obj.optString("userName");
	}
}
