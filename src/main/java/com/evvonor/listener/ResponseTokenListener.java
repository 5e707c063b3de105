/*
 * Receives the result of exchanging login parameters for a token: the data object on success, or a
 * message text on failure.
 */
package com.evvonor.listener;

import org.json.JSONObject;

/**
 * 短token兑换长token的回调
 */
public interface ResponseTokenListener {

	/**
	 * @param params 服务器返回的data，含token和guid
	 */
	void onSuccess(JSONObject params);

	void onFailed(String msg);
}
