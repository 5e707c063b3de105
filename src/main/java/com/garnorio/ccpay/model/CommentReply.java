/*
 * Builds one reply to a comment from a JSON object. The identifiers, author, target user and text
 * pass through StringUtils.normalize, while the creation time is read as a long. Comment builds
 * one of these for each object in its comment_reply_list array.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 评论回复模型类
 */
public class CommentReply {

	/** 回复编号 */
	public String replyId;
	/** 所属评论编号 */
	public String commentId;
	/** 创建时间 */
	public long createTime;
	/** 创建用户编号 */
	public String createUserId;
	/** 创建用户名 */
	public String createUserName;
	/** 回复内容 */
	public String replyContent;
	/** 回复对象的编号 */
	public String replyToUserId;
	/** 回复对象的名称 */
	public String replyToUserName;
	
	public CommentReply(JSONObject obj){
		replyId = StringUtils.normalize(obj.optString("reply_id"));
		commentId = StringUtils.normalize(obj.optString("comment_id"));
		// A missing or non-numeric create_datetime gives 0.
		createTime = obj.optLong("create_datetime");
		createUserId = StringUtils.normalize(obj.optString("create_user_id"));
		createUserName = StringUtils.normalize(obj.optString("create_user_name"));
		replyContent = StringUtils.normalize(obj.optString("reply_content"));
		replyToUserId = StringUtils.normalize(obj.optString("reply_to_user_id"));
		replyToUserName = StringUtils.normalize(obj.optString("reply_to_user_name"));
	}
}
