/*
 * Submits user feedback text and optional contact details, using method v3.user.feedback. Success
 * carries no data, but msg holds the server's reply.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.BaseRequest;
import com.garnorio.ccpay.http.EmptyHttpCallback;

import org.json.JSONObject;

/**
 * 提交反馈：type 为 "phone"、"qq" 或 ""；成功后 msg 为服务器的提示，onSuccess 的数据为 null
 */
public class FeedbackRequest extends BaseRequest {

	public FeedbackRequest(Context context, String content, String type, String contact, EmptyHttpCallback callback) {
		super("v3.user.feedback", callback);
		param("content", content);
		// A null type or contact is left out of the form entirely, while "" is still sent as an
		// empty field.
		param("type", type);
		param("contact", contact);
	}

	@Override
	protected Object parse(JSONObject data) {
		return null;
	}
}
