/*
 * Fetches one page of replies under a post floor with method v3.community.floorReplies, adds
 * subjectId as an extra parameter, and wraps each item in a CommentReply.
 */
package com.garnorio.ccpay.http.request.community;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.CommentReply;

import org.json.JSONObject;

/**
 * 帖子楼层的回复（分页）
 */
public class SubjectFloorCommentsRequest extends ListRequest<CommentReply> {

	public SubjectFloorCommentsRequest(Context context, String subjectId, int page, int pageSize, EmptyHttpCallback callback) {
		super("v3.community.floorReplies", page, pageSize, callback);
		// subjectId is added on top of whatever the ListRequest constructor set up from page and
		// pageSize.
		param("subjectId", subjectId);
	}

	@Override
	protected CommentReply parseItem(JSONObject obj) {
		return new CommentReply(obj);
	}
}
