/*
 * Fetches one page of system inbox messages with method v3.user.messageList, handing page and
 * pageSize to ListRequest, and builds each item as an InboxMessage.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.InboxMessage;

import org.json.JSONObject;

/**
 * 系统消息（分页）
 */
public class SystemMessageRequest extends ListRequest<InboxMessage> {

	public SystemMessageRequest(Context context, int page, int pageSize, EmptyHttpCallback callback) {
		super("v3.user.messageList", page, pageSize, callback);
	}

	/**
	 * Each JSON item object becomes its own InboxMessage, and that constructor holds the field
	 * rules.
	 */
	@Override
	protected InboxMessage parseItem(JSONObject obj) {
		return new InboxMessage(obj);
	}
}
