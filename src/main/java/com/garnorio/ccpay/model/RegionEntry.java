/*
 * Holds one customer-service number's code and display name, each an empty string when its JSON
 * key is missing.
 */
package com.garnorio.ccpay.model;

import org.json.JSONObject;

/**
 * 客服数据实体
 */
public class RegionEntry {

    /** 号码(json键值) */
    public String code;
    /** 电话名称(json键值) */
    public String name;

    public RegionEntry(JSONObject obj) {
        code = obj.optString("code");
        name = obj.optString("name");
    }

}
