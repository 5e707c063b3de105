/*
 * Builds a forum subject from JSON: scalar fields first, then its section, author profile and
 * media files, and finally a mediaType code. That code comes from the subject type and from
 * whether any media were read. The user, section and media list are non-null after construction,
 * because missing nested objects are replaced by empty ones.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题信息
 */
public class Subject {
	
	/** 主题编号 */
	public String subjectId;
	/** 主题类型 */
	public String subjectType;
	/** 主题内容 */
	public String subjectContent;
	/** 主题标题 */
	public String subjectTitle;
	/** 主题封面 */
	public String subjectCover;
	/** 点赞数量 */
	public int praiseCount;
	/** 评论数量 */
	public int commentCount;
	/** 最后一次修改时间 */
	public long lastTime;
	/** 创建时间 */
	public long createTime;
	/** 创建用户编号 */
	public String createUserId;
	/** 是否为精华主题 */
	public boolean elite;
	/** 是否置顶 */
	public boolean top;
	/** 全局置顶 */
	public boolean globalTop;
	/** 2表示视频主题，1表示带媒体文件，0表示无媒体文件 */
	public int mediaType;
	/** 当前用户是否已经点赞 */
	public boolean hasPraise;
	
	/** 创建用户的信息 */
	public UserProfile user;
	/** 所属版块 */
	public Section section;
	
	public List<MediaFile> mediaFiles;
	
	public Subject(JSONObject jobj){
		user = new UserProfile();
		mediaFiles = new ArrayList<MediaFile>();
		
		subjectId = StringUtils.normalize(jobj.optString("subject_id"));
		subjectTitle = StringUtils.normalize(jobj.optString("subject_title"));
		subjectContent = StringUtils.normalize(jobj.optString("subject_content"));
		subjectType = StringUtils.normalize(jobj.optString("subject_type"));
		subjectCover = StringUtils.normalize(jobj.optString("subject_cover"));
		praiseCount = jobj.optInt("praise_count");
		commentCount = jobj.optInt("comment_count");
		lastTime = jobj.optLong("last_update_datetime");
		createTime = jobj.optLong("create_datetime");
		createUserId = StringUtils.normalize(jobj.optString("create_user_id"));
		// Only the integer 1 sets elite, top or globalTop; any other value or a missing key gives
		// false.
		elite = jobj.optInt("is_elite") == 1;
		top = jobj.optInt("is_top") == 1;
		globalTop = jobj.optInt("is_global_top") == 1;
		hasPraise = jobj.optBoolean("has_praise");
		
		JSONObject obj = jobj.optJSONObject("section");
		if (obj == null){
			obj = new JSONObject();
		}
		section = new Section(obj);
		
		obj = jobj.optJSONObject("user");
		if (obj == null){
			obj = new JSONObject();
		}
		user.fillFromJson(obj);
		
		JSONArray arr = jobj.optJSONArray("media_files");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.optJSONObject(i);
				// Array entries that are not JSON objects are skipped.
				if (jo != null) {
					mediaFiles.add(new MediaFile(jo));
				}
			}
		}
		
		// This check runs after media parsing because it depends on the list. "video" gives 2 even
		// with no media; otherwise three media files give 1 and none gives 0.
		if ("video".equals(subjectType)){
			this.mediaType = 2;
		} else {
			if (mediaFiles.isEmpty()){
				this.mediaType = 0;
			} else {
				this.mediaType = 1;
			}
		}
	}
}
