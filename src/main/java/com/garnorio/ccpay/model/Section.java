/*
 * Builds a forum section from a JSON object. Subject creates one from its nested section object,
 * or from an empty object when that is missing. String fields pass through StringUtils.normalize,
 * and the subject counts stay strings rather than numbers.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 版块数据模型类
 */
public class Section {

	/** 版块ID */
	public String sectionId;
	/** 版块名称 */
	public String sectionName;
	/** 版块图标 */
	public String sectionCover;
	/** 主题数 */
	public String subjectCount;
	/** 今日主题数 */
	public String subjectTodayCount;
	/** true表示已经关注了，否则表示未关注 */
	public boolean hasFollow;
	/** 应用的ID */
	public String appId;
	/** 应用标题 */
	public String appTitle;

	public Section(JSONObject obj){
		sectionId = StringUtils.normalize(obj.optString("section_id"));
		sectionName = StringUtils.normalize(obj.optString("section_name"));
		sectionCover = StringUtils.normalize(obj.optString("section_cover"));
		subjectCount = StringUtils.normalize(obj.optString("subject_count"));
		subjectTodayCount = StringUtils.normalize(obj.optString("subject_today_count"));
		// Read with optBoolean, so a missing has_follow key gives false.
		hasFollow = obj.optBoolean("has_follow");
		appId = StringUtils.normalize(obj.optString("app_id"));
		appTitle = StringUtils.normalize(obj.optString("app_title"));
	}
}
