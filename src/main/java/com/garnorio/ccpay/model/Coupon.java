/*
 * Builds a coupon from a JSON object whose keys are camelCase. Only limitValues passes through
 * StringUtils.normalize; the other strings are copied as optString returns them. A missing balance
 * becomes NaN, because optDouble falls back to NaN, while a missing id becomes 0.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class Coupon {

    /** 余额 */
    public double balance;
    /** ID */
    public int id;
    /** 可用范围 */
    public String limitValues;
    /** 券码 */
    public String couponCode;
    /** 券类型 */
    public String couponType;
    /** 过期时间 */
    public String expiryDatetime;
    /** 名称 */
    public String name;
    /** 所属礼包标题 */
    public String packageTitle;

    public Coupon(JSONObject obj){
        balance = obj.optDouble("balance");
        id = obj.optInt("id");
        limitValues = StringUtils.normalize(obj.optString("limitValues"));
        couponCode = obj.optString("couponCode");
        couponType = obj.optString("couponType");
        expiryDatetime = obj.optString("expiryDatetime");
        name = obj.optString("name");
        packageTitle = obj.optString("packageTitle");
    }
}
