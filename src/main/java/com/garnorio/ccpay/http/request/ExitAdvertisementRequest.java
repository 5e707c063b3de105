/*
 * Fetches the advertisement shown on game exit, using method v3.app.exitAdvertisement. It sends no
 * fields beyond method and token.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.model.Advertisement;

import org.json.JSONObject;

/**
 * 退出游戏时展示的广告：成功时 onSuccess 的数据为 Advertisement
 */
public class ExitAdvertisementRequest extends BaseRequest {

	public ExitAdvertisementRequest(Context context, EmptyHttpCallback callback) {
		super("v3.app.exitAdvertisement", callback);
	}

	@Override
	protected Object parse(JSONObject data) {
		// Gets {} rather than null when the response has no data, because of how BaseRequest
		// handles a missing "data".
		return new Advertisement(data);
	}
}
