/*
 * Builds a customer-service region with its name, code and list of phone entries from JSON. A
 * missing numberList leaves the list empty rather than raising an error.
 */
package com.garnorio.ccpay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客服电话-区域模型数据
 */
public class Region {

    /** 区域名称 */
    public String name;
    /** 区域编号 */
    public String code;
    /** 服务号码列表 */
    public List<RegionEntry> numbers;

    public Region(JSONObject obj) {
        numbers = new ArrayList<RegionEntry>();
        name = obj.optString("name");
        code = obj.optString("code");

        JSONArray numberList = obj.optJSONArray("numberList");
        if (numberList != null) {
            for (int i = 0; i < numberList.length(); i++) {
                JSONObject number = numberList.optJSONObject(i);
                numbers.add(new RegionEntry(number));
            }
        }
    }

}
