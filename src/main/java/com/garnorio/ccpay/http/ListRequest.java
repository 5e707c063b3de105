/*
 * Base for requests whose data holds a "list" array and a "total" count. parse turns each array
 * element into T through parseItem and returns Pair(total, list) for onSuccess. The paging
 * constructor also sends page and pageSize; the plain one sends neither.
 */
package com.garnorio.ccpay.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表请求：data 为 {"total": 总数, "list": [...]}，交给 onSuccess 的是 Pair(总数, 列表)
 */
public abstract class ListRequest<T> extends BaseRequest {

	protected ListRequest(String method, EmptyHttpCallback callback) {
		super(method, callback);
	}

	/** 分页列表：page 从 1 开始 */
	protected ListRequest(String method, int page, int pageSize, EmptyHttpCallback callback) {
		this(method, callback);
		param("page", page);
		param("pageSize", pageSize);
	}

	/** 解析列表的一项 */
	protected abstract T parseItem(JSONObject obj) throws JSONException;

	@Override
	protected Object parse(JSONObject data) throws JSONException {
		List<T> list = new ArrayList<T>();
		// If "list" is missing, the result is an empty list. If "total" is missing, optInt gives
		// 0.
		JSONArray array = data.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			// A non-object element makes getJSONObject throw, and the whole request then fails as
			// ERROR_PARSE.
			list.add(parseItem(array.getJSONObject(i)));
		}
		return new Pair<Integer, List<T>>(data.optInt("total"), list);
	}
}
