/*
 * Builds a forum comment from a JSON object, copying scalar fields first and then the nested user,
 * reply-list and media-file data. The reply and media lists and the user profile are created
 * before anything is read, so they are non-null after construction even when the JSON lacks those
 * parts. Each reply and media entry becomes a CommentReply or MediaFile built from its own JSON
 * object.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论模型类
 */
public class Comment {
	
	/** 评论ID */
	public String commentId;
	/** 评论内容 */
	public String content;
	/** 创建时间 */
	public long createTime;
	/** 创建者ID */
	public String createUserId;
	/** 点赞数量 */
	public int praiseCount;
	/** 回复数量 */
	public int replyCount;
	/** 主题ID */
	public String subjectId;
	/** 楼层数 */
	public String floor;
	/** 是否已经被删除 */
	public boolean deleted;
	/** true表示用户已经点赞 */
	public boolean hasPraise;
	/** 回复数据 */
	public List<CommentReply> replies;
	/** 媒体文件 */
	public List<MediaFile> mediaFiles;
	/** 创建用户的信息 */
	public UserProfile user;

	public Comment(JSONObject obj){
		user = new UserProfile();
		replies = new ArrayList<CommentReply>();
		this.mediaFiles = new ArrayList<MediaFile>();

		commentId = StringUtils.normalize(obj.optString("comment_id"));
		content = StringUtils.normalize(obj.optString("comment_content"));
		createTime = obj.optLong("create_datetime");
		createUserId = StringUtils.normalize(obj.optString("create_user_id"));
		praiseCount = obj.optInt("praise_count");
		replyCount = obj.optInt("comment_reply_count");
		subjectId = StringUtils.normalize(obj.optString("subject_id"));
		floor = StringUtils.normalize(obj.optString("floor"));
		hasPraise = obj.optBoolean("has_praise");
		// Only the integer 1 marks deletion; 0, a missing key or any other number leaves it false.
		deleted = obj.optInt("is_delete") == 1;

		JSONObject userJsonObject = obj.optJSONObject("user");
		// A missing user object is replaced by an empty one, so fillFromJson still runs on a
		// non-null object.
		if (userJsonObject == null){
			userJsonObject = new JSONObject();
		}
		user.fillFromJson(userJsonObject);

		JSONArray arr = obj.optJSONArray("comment_reply_list");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jobj = arr.optJSONObject(i);
				// Array elements that are not objects are skipped rather than failing the whole
				// comment.
				if (jobj != null) {
					replies.add(new CommentReply(jobj));
				}
			}
		}
		JSONArray mediaArr = obj.optJSONArray("media_files");
		if (mediaArr != null){
			for (int i = 0;i < mediaArr.length();i++){
				JSONObject mediaObj = mediaArr.optJSONObject(i);
				if (mediaObj != null){
					this.mediaFiles.add(new MediaFile(mediaObj));
				}
			}
		}
	}
}
