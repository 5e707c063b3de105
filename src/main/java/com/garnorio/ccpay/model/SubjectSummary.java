/*
 * A lighter form of Subject that holds only the title, elite flag, id and creation time, read with
 * the same JSON keys Subject uses.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 主题摘要数据模型类
 * 主要字段为：标题 时间 是否精华，不包含详细内容
 */
public class SubjectSummary {

	/** 标题 */
	public String subjectTitle;
	/** 是否精华 */
	public boolean elite;
	/** 主题ID */
	public String subjectId;
	/** 创建时间 */
	public long createTime;
	
	public SubjectSummary(JSONObject obj){
		subjectTitle = StringUtils.normalize(obj.optString("subject_title"));
		// Elite only when is_elite is exactly 1.
		elite = obj.optInt("is_elite") == 1;
		subjectId = StringUtils.normalize(obj.optString("subject_id"));
		createTime = obj.optLong("create_datetime");
	}
}
