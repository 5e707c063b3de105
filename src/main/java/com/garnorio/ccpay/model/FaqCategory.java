/*
 * Reads a FAQ category's type code and name from JSON and starts with an empty questions list. The
 * constructor reads no questions, so the list stays empty until a caller adds to it.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Faq分类
 */
public class FaqCategory {

	/** 分类ID */
	public String faqType;
	/** 分类名称 */
	public String faqTypeName;
	/** 问题列表 */
	public List<Faq> questions;
	
	public FaqCategory(JSONObject obj){
		questions = new ArrayList<Faq>();
		faqType = StringUtils.normalize(obj.optString("faq_type"));
		faqTypeName = StringUtils.normalize(obj.optString("faq_type_name"));
	}
}
