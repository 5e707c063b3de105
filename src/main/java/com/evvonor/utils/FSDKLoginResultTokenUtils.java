/*
 * Posts the platform id, the game id and the channel's login fields to AppConfig.URL_CONVERT_TOKEN
 * through TaskUtils. It then reads the JSON reply on the main thread in onPostExecute. Exactly one
 * listener method is called per request, whether the network fails, the server rejects the
 * request, or the reply cannot be parsed.
 */
package com.evvonor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evvonor.config.AppConfig;
import com.evvonor.listener.ResponseTokenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 渠道登录参数换取token：code为0时把data交给onSuccess，否则把msg交给onFailed
 */
public class FSDKLoginResultTokenUtils {

	public static void LoginResultToken(Context context, String platId, Map<String, String> map, final ResponseTokenListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// union_id and game_id go first, and then every map entry is added in the map's own
		// iteration order. A map key with the same name adds a second pair and does not replace
		// the first.
		params.add(new BasicNameValuePair("union_id", platId));
		params.add(new BasicNameValuePair("game_id", AppConfig.GAMEID));
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// No progress dialog is shown, so message is null.
		new TaskUtils(context, AppConfig.URL_CONVERT_TOKEN, params, false, null) {
			@Override
			protected void onPostExecute(String result) {
				// super dismisses the progress dialog when one is shown. Here none is, but the
				// call keeps TaskUtils' cleanup in place.
				super.onPostExecute(result);
				// TaskUtils returns null on any network error or non-200 status, so both cases
				// come here.
				if (TextUtils.isEmpty(result)) {
					listener.onFailed("登录验证失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// optString turns a numeric 0 into "0", so both {"code":0} and {"code":"0"}
					// count as success.
					if ("0".equals(json.optString("code"))) {
						// getJSONObject throws when data is missing or not an object. The catch
						// then reports failure.
						listener.onSuccess(json.getJSONObject("data"));
					} else {
						listener.onFailed(json.optString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Also covers a reply that is not JSON at all.
					listener.onFailed("登录验证失败:" + e.getMessage());
				}
			}
		}.run();
	}
}
