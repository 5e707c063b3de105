/*
 * Builds a system notice from a JSON object. Text fields pass through StringUtils.normalize,
 * except id, which is copied as optString returns it.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 系统公告
 */
public class Notice {

	/** ID */
	public String id;
	/** 标题 */
	public String title;
	/** 摘要 */
	public String summary;
	/** 公告内容 */
	public String content;
	/** 是否显示充值按钮 */
	public boolean showRecharge;
	/** 公告详情链接 */
	public String detailLink;
	/** 公告图片 */
	public String activityImage;

	public Notice(JSONObject obj) {
		id = obj.optString("id");
		title = StringUtils.normalize(obj.optString("title"));
		summary = StringUtils.normalize(obj.optString("summary"));
		content = StringUtils.normalize(obj.optString("content"));
		// Only the integer 1 enables the recharge button; a missing key reads as 0 and gives
		// false.
		showRecharge = obj.optInt("show_recharge") == 1;
		detailLink = StringUtils.normalize(obj.optString("detail_link"));
		activityImage = StringUtils.normalize(obj.optString("activity_img"));
	}
}
