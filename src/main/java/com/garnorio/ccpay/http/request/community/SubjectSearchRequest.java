/*
 * Searches posts by keyword one page at a time with method v3.community.searchSubject.
 * searchSubjectId and keyword are added as parameters after the paging setup, and each result
 * object is wrapped in a Subject.
 */
package com.garnorio.ccpay.http.request.community;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.Subject;

import org.json.JSONObject;

/**
 * 搜索帖子：标题或内容含关键字的帖子，searchSubjectId 为搜索范围（可为 null）（分页）
 */
public class SubjectSearchRequest extends ListRequest<Subject> {

	public SubjectSearchRequest(Context context, String searchSubjectId, String keyword, int page, int pageSize, EmptyHttpCallback callback) {
		super("v3.community.searchSubject", page, pageSize, callback);
		// The scope goes to param unchanged, so a null searchSubjectId is passed on as null.
		param("searchSubjectId", searchSubjectId);
		param("keyword", keyword);
	}

	@Override
	protected Subject parseItem(JSONObject obj) {
		return new Subject(obj);
	}
}
