/*
 * Reads a user's profile and balance fields from JSON with strict getters, so the constructor
 * throws JSONException if any of those keys is missing or of the wrong type. When the optional
 * sdkAuthDetail object is present, it also writes real-name, app-auth, ID-photo and fatigue flags
 * into the AuthInfo held by the CCPaySdk singleton, so constructing a UserInfo changes shared
 * state.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;
import com.garnorio.ccpay.sdk.CCPaySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 獲取用戶信息
 *
 */

public class UserInfo {
    // 手機號碼
    public String phone;
    // 用戶余額
    public double ccplayMoney;
    // 優惠券數量
    public int couponCount;
    // 認證原因
    public String vReason;
    // 用户ID
    public String userId;
    // 用戶標誌
    public String userFlag;
    // 用戶賬號
    public String username;
    // 顯示名字
    public String displayName;
    // 等級
    public int level;
    // vip等級
    public int vipLevel;
    // V认证
    public int vFlag;

    public String nickName;

    public String icon;

    public UserInfo(JSONObject data) throws JSONException {
        nickName = StringUtils.normalize(data.getString("nick_name"));
        phone = StringUtils.normalize(data.getString("phone"));
        ccplayMoney = data.getDouble("ccplay_money");
        couponCount = data.getInt("coupon_count");
        userId = StringUtils.normalize(data.getString("user_id"));
        displayName = StringUtils.normalize(data.getString("display_name"));
        icon = StringUtils.normalize(data.getString("icon"));
        level = data.getInt("level");
        vipLevel = data.getInt("vip_level");
        vFlag = data.getInt("v_flag");
        vReason = StringUtils.normalize(data.getString("v_reason"));
        userFlag = StringUtils.normalize(data.getString("user_flag"));
        username = StringUtils.normalize(data.getString("username"));

        // An absent sdkAuthDetail leaves the shared AuthInfo unchanged.
        JSONObject obj = data.optJSONObject("sdkAuthDetail");
        if (obj != null) {
            // optString yields an empty string for absent keys, so the equals checks below return
            // false instead of throwing: verified is true only for "show" and limited only for
            // "open".
            AuthInfo authInfo = CCPaySdk.getInstance().getEntityAuthBean();
            //获取用户实名认证状态
            authInfo.authStatus = obj.optString("userAuthFlag");
            //获取app是否认证
            authInfo.authMode = obj.optString("appAuthFlag");
            //获取app是否需要上传身份证
            authInfo.verified = obj.optString("uploadIdPhotoFlag").equals("show");
            //app是否需要检查防沉迷
            authInfo.limited = obj.optString("fatigueFlag").equals("open");
        }
    }
}
