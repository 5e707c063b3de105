/*
 * Holds a user's authentication state and answers checks on it by comparing authMode and
 * authStatus with fixed codes. isPassed and isMinor also use the verified and limited flags.
 * toString lists the fields by reflection for debugging.
 */
package com.garnorio.ccpay.model;

import java.lang.reflect.Field;

/**
 * 认证信息
 */
public class AuthInfo {

    /** 用户名 */
    public String userName = "";
    public boolean enabled;
    public String note = "";
    /**
     * 认证状态：
     * no_auth:未认证
     * auth_fail：认证失败
     * auth_sucess_adult：认证通过成人
     */
    public String authStatus;
    /**
     * 认证模式：
     * must_auth:必须认证
     * no_need_auth:无需认证
     */
    public String authMode;
    public int ageLimit;
    public int authLevel;

    public boolean verified;
    public boolean limited;

    /** 是否需要认证 */
    public boolean needsAuth() {
        // A null or unrecognised authMode counts as needing authentication; only the exact code
        // "no_need_auth" returns false.
        return !"no_need_auth".equals(authMode);
    }

    /** 是否必须认证 */
    public boolean mustAuth() {
        return "must_auth".equals(authMode);
    }

    /** 未认证或认证失败 */
    public boolean isUnverified() {
        return "no_auth".equals(authStatus) || "auth_fail".equals(authStatus);
    }

    public boolean isPassed() {
        return verified;
    }

    /** 受限且不是已认证的成人 */
    public boolean isMinor() {
        // Example: limited with authStatus "no_auth" gives true, limited with the adult-success
        // code gives false, and not limited gives false.
        return limited && !"auth_sucess_adult".equals(authStatus);
    }

    /** 是否已认证为成人 */
    public boolean isAdultVerified() {
        return "auth_sucess_adult".equals(authStatus);
    }

    /** 列出所有字段，便于调试 */
    @Override
    public String toString() {
        StringBuilder builder =  new StringBuilder();
        // Reflects only the fields declared on the runtime class, not inherited ones, in no
        // guaranteed order.
        for (Field field : getClass().getDeclaredFields()) {
            builder.append(field.getName());
            builder.append(":");
            try {
                // If reading a field throws, the exception is swallowed and that line shows the
                // name and colon with no value.
                builder.append(String.valueOf(field.get(this)));
            } catch (Exception e) {
            }
            builder.append("\n");
        }
        return builder.toString();
    }
}
