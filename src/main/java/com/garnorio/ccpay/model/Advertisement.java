/*
 * Builds an advertisement from a JSON object by copying three string fields. A missing key yields
 * an empty string.
 */
package com.garnorio.ccpay.model;

import org.json.JSONObject;

/**
 * 广告
 */
public class Advertisement {

    /** 图片地址 */
    public String imageUrl;
    /** 广告链接 */
    public String advUrl;
    /** 目标类型 */
    public String advType;

    public Advertisement(JSONObject obj){
        // The JSON key is "imgUrl", which differs from the field name.
        imageUrl = obj.optString("imgUrl");
        advUrl = obj.optString("advUrl");
        advType = obj.optString("advType");
    }

}
