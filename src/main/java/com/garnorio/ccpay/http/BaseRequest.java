/*
 * Base class for every CCPay API call. The constructor collects the method name and, when a user
 * is logged in, the token. Subclasses add their own fields through param. execute calls onStart,
 * POSTs the form to UrlConfig.API_URL on the AsyncTask thread pool, and hands the outcome back on
 * the main thread as onSuccess or onFailure, followed by onFinish. The internal result triple is
 * {failure code or null, message, parsed data}.
 */
package com.garnorio.ccpay.http;

import android.os.AsyncTask;

import com.garnorio.ccpay.model.ApiResponse;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccsdk.SdkUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 所有 CCPay 接口请求的基类：在后台线程把 method 和参数（已登录时带上 token）以表单 POST 到
 * UrlConfig.API_URL，解析 {"status":"200","message":"...","data":{...}}，status 为 "200" 时把
 * parse(data) 的结果交给 onSuccess，否则 onFailure(status, message)。
 */
public abstract class BaseRequest {

	/** 网络不通或服务器出错 */
	public static final int ERROR_NETWORK = -1;
	/** 返回的数据无法解析 */
	public static final int ERROR_PARSE = -2;

	/**
	 * LinkedHashMap keeps insertion order, so the body reads method, then token, then subclass
	 * fields. Adding the same key again replaces the value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final EmptyHttpCallback callback;
	/** 服务器返回的提示信息 */
	public String msg;

	protected BaseRequest(String method, EmptyHttpCallback callback) {
		this.callback = callback;
		param("method", method);
		SdkUser user = CCPaySdk.getInstance().getCurrentUser();
		if (user != null) {
			param("token", user.token);
		}
	}

	/** 添加一个参数，null 不发送 */
	protected void param(String key, Object value) {
		if (value != null) {
			// The value is turned into text here, so an int page of 3 is sent as "3".
			params.put(key, String.valueOf(value));
		}
	}

	/** 把 data 解析成交给 onSuccess 的对象（在后台线程调用） */
	protected abstract Object parse(JSONObject data) throws JSONException;

	/** 发起请求 */
	public void execute() {
		// This runs on the caller's thread, so execute must be called on the main thread to keep
		// the callback's main-thread rule.
		callback.onStart();
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... v) {
				return call();
			}

			@Override
			protected void onPostExecute(Object[] result) {
				if (result[0] == null) {
					// On success, result[2] is parse's return value, which may be null.
					callback.onSuccess(result[2]);
				} else {
					callback.onFailure((Integer) result[0], (String) result[1]);
				}
				callback.onFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 返回 {失败码或 null, 提示, 数据} */
	private Object[] call() {
		String body;
		try {
			body = post();
		} catch (IOException e) {
			// Any IOException, from the connection or from an HTTP error status that makes
			// getInputStream throw, ends up as ERROR_NETWORK.
			return new Object[] { ERROR_NETWORK, "网络连接失败，请稍后再试", null };
		}
		try {
			JSONObject json = new JSONObject(body);
			ApiResponse response = new ApiResponse(json);
			// msg is filled before the status is checked, so it also holds the message of a failed
			// call. It is written on the background thread.
			msg = response.message;
			if (!"200".equals(response.status)) {
				// Non-"200" statuses become the failure code, so "401" is passed on as 401. A
				// non-numeric or missing status throws NumberFormatException and falls through to
				// ERROR_PARSE.
				return new Object[] { Integer.valueOf(response.status), response.message, null };
			}
			JSONObject data = json.optJSONObject("data");
			// A missing or non-object "data" becomes {}, so parse never receives null.
			return new Object[] { null, msg, parse(data == null ? new JSONObject() : data) };
		} catch (JSONException | NumberFormatException e) {
			return new Object[] { ERROR_PARSE, "数据解析失败", null };
		}
	}

	private String post() throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// URLEncoder encodes form-style, so "a b&c" is sent as "a+b%26c".
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.API_URL).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
