/*
 * Handles the server's reply to a logout verification request, using the same checks as login: an
 * RSA signature over the sorted data, the MD5 of signContent against "sign", and "random" against
 * the stored logout value. When all pass, it either clears the session and starts a new login
 * (account switch) or reports logoutSuccess. Each rejected check calls onLogoutFail when an init
 * listener exists and logs a "logout"/"failed" event through dispatchLoginRegEvent.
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
 * 联运登出验证任务
 */
class LogoutVerifyTask extends TaskUtils {
	final EvvoNor sdk;
	/**
	 * Chooses the outcome after a verified logout: true clears the session and logs in again,
	 * false reports logoutSuccess.
	 */
	private final boolean isSwitch;

	LogoutVerifyTask(EvvoNor sdk, Context context, String url, List params,
			boolean showDialog, String message, boolean isSwitch) {
		super(context, url, params, showDialog, message);
		this.sdk = sdk;
		this.isSwitch = isSwitch;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		// A null or empty reply is treated as a failed logout without parsing.
		if (TextUtils.isEmpty(result)) {
			if (sdk.getLogoutListener() != null) {
				sdk.getLogoutListener().onLogoutFail();
			}
			sdk.dispatchLoginRegEvent( sdk.getActivity(), "logout", "failed",
					null, null);
		} else {

			JSONObject json = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A body that is not JSON leaves json null and counts as a failed logout.
			int code = json == null ? -1 : json.optInt("code");

			// Only code 0 goes on to verification; any other code, including -1 from unparsable
			// JSON, is a failure.
			if (code == 0) {

				String sign = json.optString("sign");
				String time = json.optString("time");

				JSONObject jData = json.optJSONObject("data");

				// 验签
				Map<String, String> jDataMap = new HashMap<String, String>();
				// The data fields are copied as strings so buildSignContent can sort them, just as
				// in the login task.
				Iterator jDataKeys = jData.keys();
				while (jDataKeys.hasNext()) {
					String key = (String) jDataKeys.next();
					jDataMap.put(key, jData.optString(key));
				}
				// The removed "secret" serves as the Base64 signature and is left out of the
				// signed parameters.
				String secret = jDataMap.remove("secret");

				// The digest input is the Base64 string plus code, secret and time. For example,
				// code 0, secret "abc" and time "123" gives a string ending in
				// "code=0&data=abc&time=123".
				String signContent = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
						+ "code=" + code + "&data=" + secret + "&time=" + time;

				// The same Base64 string is both the prefix of the verified content and the public
				// key.
				boolean verified = EvvoNor.verifySign(sdk, "SHA256WithRSA",
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
								+ EvvoNor.buildSignContent(sdk, jDataMap),
						secret,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");

				if (verified) {
					if (sign.equals(EvvoNor.digest(signContent))) {
						// The reply must echo the logout random value made once when the instance
						// was constructed.
						if (jDataMap.get("random").equals(EvvoNor.getLogoutRandom(sdk))) {
							// An account switch does not call logoutSuccess. It clears the user
							// and AppConfig session values, then calls login with the last login
							// activity.
							if (isSwitch) {// 切换账号
								EvvoNor.clearSession(sdk);
								sdk.login(sdk.getActivity());
							} else {
								sdk.logoutSuccess();
							}
						} else {
							// A random-value mismatch is reported like any other failure:
							// onLogoutFail if a listener exists, then a logged failed event.
							if (sdk.getLogoutListener() != null) {
								sdk.getLogoutListener().onLogoutFail();
							}
							sdk.dispatchLoginRegEvent( sdk.getActivity(),
									"logout", "failed", null, null);
						}
					} else {
						if (sdk.getLogoutListener() != null) {
							sdk.getLogoutListener().onLogoutFail();
						}
						sdk.dispatchLoginRegEvent( sdk.getActivity(),
								"logout", "failed", null, null);
					}
				} else {
					if (sdk.getLogoutListener() != null) {
						sdk.getLogoutListener().onLogoutFail();
					}
					sdk.dispatchLoginRegEvent( sdk.getActivity(), "logout",
							"failed", null, null);
				}
			} else {
				if (sdk.getLogoutListener() != null) {
					sdk.getLogoutListener().onLogoutFail();
				}
				sdk.dispatchLoginRegEvent( sdk.getActivity(), "logout", "failed",
						null, null);
			}
		}
	}

}
