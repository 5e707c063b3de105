/*
 * Handles the server's reply to a login verification request sent by TaskUtils. After the base
 * onPostExecute, it parses the JSON, checks "code", and copies the "data" object into a string
 * map. It then runs three checks against that data. Only after all three pass does it fill a new
 * User and call loginResult with the token. An empty reply, a nonzero code, any failed check and
 * any JSONException each end in loginFailed.
 */
package com.evvonor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evvonor.utils.TaskUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运登录验证任务
 */
class LoginVerifyTask extends TaskUtils {
	final EvvoNor sdk;

	LoginVerifyTask(EvvoNor sdk, Context context, String url, List params,
			boolean showDialog, String message) {
		super(context, url, params, showDialog, message);
		this.sdk = sdk;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		// A null or empty reply fails at once, without any parsing.
		if (TextUtils.isEmpty(result)) {
			sdk.loginFailed("登录失败");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// getInt throws JSONException when "code" is absent or not a number, which the
				// catch below turns into loginFailed.
				int code = json.getInt("code");

				if (code == 0) {
					String sign = json.optString("sign");
					String time = json.optString("time");

					JSONObject jData = json.optJSONObject("data");

					// 验签
					Map<String, String> jDataMap = new HashMap<String, String>();
					// Every field is copied through optString, so numbers and booleans become text
					// before buildSignContent sorts them.
					Iterator jDataKeys = jData.keys();
					while (jDataKeys.hasNext()) {
						String key = (String) jDataKeys.next();
						jDataMap.put(key, jData.optString(key));
					}
					// "secret" holds the Base64 signature. It is removed so it is left out of the
					// signed parameters and passed to verifySign as the signature.
					String secret = jDataMap.remove("secret");

					// The digest input is the long Base64 string followed by code, secret and
					// time. For code 0, secret "abc" and time "123" it ends in
					// "code=0&data=abc&time=123".
					String signContent = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
							+ "code=" + code + "&data=" + secret + "&time=" + time;

					// The RSA check covers the same Base64 string prefixed to the sorted data
					// parameters. That string is also passed as the public key.
					boolean verified = EvvoNor.verifySign(sdk, "SHA256WithRSA",
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
									+ EvvoNor.buildSignContent(sdk, jDataMap),
							secret,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
					// Login succeeds only if three checks pass in order: the signature, the digest
					// of signContent against "sign", and the random value matching the one stored for
					// login. Each failure calls loginFailed.
					if (verified) {
						if (sign.equals(EvvoNor.digest(signContent))) {
							if (EvvoNor.getLoginRandom(sdk).equals(jDataMap.get("random"))) {
								// getString throws JSONException if any of the six fields is
								// absent. The catch then calls loginFailed, but the user already
								// set here stays set.
								EvvoNor.setUser(sdk, sdk.new User());
								EvvoNor.getUser(sdk).setGuid(jData.getString("guid"));
								EvvoNor.getUser(sdk).setToken(jData.getString("token"));
								EvvoNor.getUser(sdk).setPhone(jData.getString("phone"));
								EvvoNor.getUser(sdk).setAccount(jData.getString("account"));
								EvvoNor.getUser(sdk).setIdname(jData.getString("id_name"));
								EvvoNor.getUser(sdk).setIdnumber(jData.getString("id_number"));

								// The token is taken from the string map, not from the User just
								// filled.
								Map<String, String> loginParams = new HashMap<String, String>();
								loginParams.put("token", jDataMap.get("token"));

								sdk.loginResult(loginParams);
							} else {
								sdk.loginFailed("登录失败:用户验证通过");
							}
						} else
							sdk.loginFailed("登录失败:用户验证通过");
					} else {
						sdk.loginFailed("登录失败:用户验证通过");
					}
				} else
					sdk.loginFailed(json.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				// The failure message includes the JSON exception text.
				sdk.loginFailed("登录失败:" + e.getMessage());
			}
		}
	}
}
