/*
 * Builds an inbox message from a JSON object. Text fields pass through StringUtils.normalize,
 * while the popup, recharge and read-status values stay raw ints, each 0 when its key is missing.
 * Notice, by contrast, turns show_recharge into a boolean.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 消息数据
 */
public class InboxMessage {

	/** ID */
	public int id;
	/** 标题 */
	public String title;
	/** 摘要 */
	public String summary;
	/** 应用ID */
	public String packageId;
	/** 是否弹窗 */
	public int showPopup;
	/** 是否显示充值 */
	public int showRecharge;
	/** 内容 */
	public String content;
	/** 创建时间 */
	public String createDatetime;
	/** 详情网址 */
	public String detailLink;
	/** 已读状态 */
	public int readStatus;
	/** 活动图片 */
	public String activityImage;
	// 消息的关联关系标示
	public String relationFlag;
	
	
	public InboxMessage(JSONObject obj){
		id = obj.optInt("id");
		title = StringUtils.normalize(obj.optString("title"));
		summary = StringUtils.normalize(obj.optString("summary"));
		packageId = StringUtils.normalize(obj.optString("package_id"));
		// This is kept as an int rather than a boolean, so readers compare the number themselves;
		// an absent key gives 0.
		showPopup = obj.optInt("show_popup");
		showRecharge = obj.optInt("show_recharge");
		content = StringUtils.normalize(obj.optString("content"));
		createDatetime = StringUtils.normalize(obj.optString("create_datetime"));
		detailLink = StringUtils.normalize(obj.optString("detail_link"));
		readStatus = obj.optInt("read_status");
        // The JSON key is activity_img, which is shorter than the field name.
        activityImage=StringUtils.normalize(obj.optString("activity_img"));
		relationFlag = StringUtils.normalize(obj.optString("relation_flag"));
	}
}
