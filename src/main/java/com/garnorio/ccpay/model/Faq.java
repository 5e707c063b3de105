/*
 * Builds one FAQ entry from a JSON object with snake_case keys, passing each string through
 * StringUtils.normalize; a missing or non-numeric id becomes 0. The creation time and sort value
 * are kept as strings rather than parsed. FaqCategory declares a questions list of this type.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * Faq数据项
 */
public class Faq {

    /** ID */
    public int id;
    /** 标题 */
    public String title;
    /** 内容 */
    public String content;
    /** 创建时间 */
    public String createTime;
    /** 有效渠道 */
    public String limitChannel;
    /** 来源标识 */
    public String apiSource;
    /** 排序 */
    public String sort;

    public Faq(JSONObject obj){
        id = obj.optInt("id");
        title = StringUtils.normalize(obj.optString("title"));
        content = StringUtils.normalize(obj.optString("content"));
        createTime = StringUtils.normalize(obj.optString("create_time"));
        limitChannel = StringUtils.normalize(obj.optString("limit_channel"));
        apiSource = StringUtils.normalize(obj.optString("api_source"));
        sort = StringUtils.normalize(obj.optString("sort"));
    }
}
