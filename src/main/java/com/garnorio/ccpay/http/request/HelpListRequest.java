/*
 * Loads the help FAQ categories, using the non-paging ListRequest constructor so no page fields
 * are sent. Each list element becomes a FaqCategory whose questions are parsed from the same
 * element.
 */
package com.garnorio.ccpay.http.request;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.Faq;
import com.garnorio.ccpay.model.FaqCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助：FAQ 分类列表，每个分类带上它的问题（questions）
 */
public class HelpListRequest extends ListRequest<FaqCategory> {

	public HelpListRequest(Context context, EmptyHttpCallback callback) {
		super("v3.help.faqList", callback);
	}

	@Override
	protected FaqCategory parseItem(JSONObject obj) throws JSONException {
		FaqCategory category = new FaqCategory(obj);
		JSONArray questions = obj.optJSONArray("questions");
		// If "questions" is missing, no questions are added. A non-object question fails the whole
		// request as ERROR_PARSE.
		for (int i = 0; questions != null && i < questions.length(); i++) {
			category.questions.add(new Faq(questions.getJSONObject(i)));
		}
		return category;
	}
}
