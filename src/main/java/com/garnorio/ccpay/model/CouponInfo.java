/*
 * Builds one coupon entry from JSON using opt getters, so absent keys do not throw.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 可用資產中列表項的數據
 *
 */

public class CouponInfo {
    // 優惠券名稱
    public String couponName;
    // 作用
    public String couponTip;
    // 使用平台
    public String packageTitle;
    // 優惠券过期时间
    public long time;
    // 优惠券金额/折扣
    public String couponBalance;
    // 是否即将过期
    public int status;
    // 使用范围
    public String limitValue;

    public CouponInfo(JSONObject data) {
        couponName = StringUtils.normalize(data.optString("coupon_name"));
        packageTitle = StringUtils.normalize(data.optString("package_title"));
        // Raw long taken from expiry_time; 0 when the key is absent.
        time = data.optLong("expiry_time");
        // Unlike the other strings, this one is not passed through StringUtils.normalize.
        couponBalance = data.optString("coupou_balance");
        couponTip = StringUtils.normalize(data.optString("coupon_tip"));
        // 1 only when will_expiry_flag is exactly "will_expiry"; any other value or a missing key
        // gives 0.
        status = "will_expiry".equals(data.optString("will_expiry_flag")) ? 1 : 0;
        limitValue = StringUtils.normalize(data.optString("limit_value"));

    }
}
