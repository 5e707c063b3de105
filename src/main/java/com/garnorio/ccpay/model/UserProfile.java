/*
 * Profile data that fillFromJson fills in part from JSON and that toString writes back out as a
 * JSON string. fillFromJson sets only the id, icon, display name, level, VIP level, V flag, fan
 * and follow counts and the signed flag. The remaining fields keep their defaults unless they are
 * set elsewhere.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 用户信息结构
 *
 */

public class UserProfile {
    /** 是否有用户信息 */
    public boolean hasUserInfo;
    /** 用户ID */
    public String userId;
    /** 用户头像URL地址 */
    public String icon;
    /** 显示名称 */
    public String displayName;
    /** 昵称 */
    public String nickName;
    /** 等级 */
    public int level;
    /** VIP级别 */
    public int vipLevel;
    /** 经验 */
    public int experience;
    /** 距离下级经验差 */
    public int diffNextLevelExperience;
    /** V认证标记 */
    public boolean vFlag;
    /** 粉丝数量 */
    public int fansCount;
    /** 关注数量 */
    public int followCount;
    /** 用户签名 */
    public String signature;
    /** 签到标记 */
    public boolean signedFlag;
    /** 用户性别 */
    public String sex;
    /** 用户生日 */
    public String birthday;
    /** 用户手机号码 */
    public String phone;
    /** 用户邮箱地址 */
    public String email;

    /**
     * Uses opt getters, so missing keys give 0 or false and existing values are overwritten with
     * those defaults.
     */
    public void fillFromJson(JSONObject data) {
        userId = StringUtils.normalize(data.optString("user_id"));
        icon = StringUtils.normalize(data.optString("icon"));
        displayName = StringUtils.normalize(data.optString("display_name"));
        level = data.optInt("level");
        vipLevel = data.optInt("vip_level");
        // True only when the value is exactly 1, e.g. a v_flag of 1 gives true and 0 or 2 give
        // false.
        vFlag = data.optInt("v_flag") == 1;
        fansCount = data.optInt("fans_count");
        followCount = data.optInt("follow_count");
        signedFlag = data.optInt("signed_flag") == 1;
    }

    @Override
    public String toString() {
        // toString serializes to JSON rather than a readable summary.
        JSONObject obj = new JSONObject();
        // Booleans are written as 1 or 0 to match what fillFromJson reads. Any exception is
        // swallowed, and whatever was put so far is returned.
        try {
            obj.put("icon", icon);
            obj.put("display_name", displayName);
            obj.put("level", level);
            obj.put("vip_level", vipLevel);
            obj.put("v_flag", vFlag ? 1 : 0);
            obj.put("fans_count", fansCount);
            obj.put("follow_count", followCount);
            obj.put("signed_flag", signedFlag ? 1 : 0);

            // String fields that are still null are left out of the output, because JSONObject.put
            // with a null value removes the key.
            obj.put("nick_name", nickName);
            obj.put("experience", experience);
            obj.put("diff_next_level_experience", diffNextLevelExperience);
            obj.put("sex", sex);
            obj.put("birthday", birthday);
            obj.put("signature", signature);
            obj.put("phone", phone);
            obj.put("email", email);
            obj.put("has_user_info", hasUserInfo);

        } catch (Exception e) {
        }
        return obj.toString();
    }
}
