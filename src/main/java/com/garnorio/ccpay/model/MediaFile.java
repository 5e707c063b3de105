/*
 * Holds the normal, large and preview addresses of one media file, each read from a snake_case
 * JSON key and passed through StringUtils.normalize. Comment and Subject build one of these for
 * each object in their media_files array.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 媒体文件
 */
public class MediaFile {

	/** 普通大小的地址 */
	public String mediaFile;
	/** 大图地址 */
	public String mediaFileLarge;
	/** 预览地址 */
	public String mediaFilePreview;
	
	public MediaFile(JSONObject obj){
		mediaFile = StringUtils.normalize(obj.optString("media_file"));
		mediaFileLarge = StringUtils.normalize(obj.optString("media_file_large"));
		mediaFilePreview = StringUtils.normalize(obj.optString("media_file_preview"));
	}
}
