/*
 * Four overloads of a: two read a value and two write one. The Context variants go through
 * localstorage.c, where each key is its own entry. The other variants go through localstorage.a,
 * where the whole store named by storeName is one JSON string. Writes pass the value through
 * crypto.i.a, and reads pass stored text through crypto.i.b; both take the result of the
 * no-argument crypto.i.a() as their first argument. Every exception is caught and dropped, so a
 * failure shows up only as a null read or a write that did nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全存储模块
 *
 */
public final class c {


    /**
     * 获取加密存储的值(KV)
     *
     * @param context    上下文对象
     * @param storeName  存在于什么key文件
     * @param attrKey    属性key
     * @return           属性值value
     */
    public static String a(Context context, String storeName, String attrKey) {

        // Stays null when context is null, when a guard fails, when nothing is stored, or when any
        // step throws.
        String result = null;

        // 入参检查
        if (context != null
                && !com.alipay.security.mobile.module.commonutils.a.a(storeName)
                    && !com.alipay.security.mobile.module.commonutils.a.a(attrKey)) {

            try {
                // 从存储中获取
                String cipherValue = com.alipay.security.mobile.module.localstorage.c.a(context, storeName, attrKey, "");

                // 解密
                if (!com.alipay.security.mobile.module.commonutils.a.a(cipherValue)) {
                    // Uses the same no-argument crypto.i.a() first argument that the write methods
                    // pass to crypto.i.a.
                    result = com.alipay.security.mobile.module.commonutils.crypto.i.b(
                            com.alipay.security.mobile.module.commonutils.crypto.i.a(), cipherValue);
                }

            } catch (Exception e) {
                // 什么都不做
            }
        }

        return result;

    }

    /**
     * 获取加密存储的值(Json)
     *
     * @param storeName  存在于什么key文件
     * @param attrKey    属性key
     * @return           属性值value
     */
    public static String a(String storeName, String attrKey) {

        // Same null default as the Context read: a failed guard, an empty store or an exception
        // all return null.
        String result = null;

        // 入参检查
        if (!com.alipay.security.mobile.module.commonutils.a.a(storeName)
                && !com.alipay.security.mobile.module.commonutils.a.a(attrKey)) {

            try {
                // 从存储中获取
                String cipherJsonValues = com.alipay.security.mobile.module.localstorage.a.a(storeName);

                if (!com.alipay.security.mobile.module.commonutils.a.a(cipherJsonValues)) {
                    // Text that is not a valid JSON object makes this constructor throw, which the
                    // catch turns into a null result.
                    JSONObject jsonObj = new JSONObject(cipherJsonValues);

                    // getString throws when attrKey is absent, so a missing key also ends in the
                    // catch and returns null.
                    String cipherValue = jsonObj.getString(attrKey);

                    // 解密
                    if (!com.alipay.security.mobile.module.commonutils.a.a(cipherValue)) {
                        result = com.alipay.security.mobile.module.commonutils.crypto.i.b(
                                com.alipay.security.mobile.module.commonutils.crypto.i.a(), cipherValue);
                    }
                }
            } catch (Exception e) {
                // 什么都不做
            }
        }

        return result;

    }

    /**
     * 存储加密的值(KV)
     *
     * @param context    上下文对象
     * @param storeName  存在于什么key文件
     * @param attrKey    属性key
     * @param attrVal    属性值value
     */
    public static void a(Context context, String storeName, String attrKey, String attrVal) {

        // 入参检查
        if (!com.alipay.security.mobile.module.commonutils.a.a(storeName)
                && !com.alipay.security.mobile.module.commonutils.a.a(attrKey)) {

            // These checks sit inside the key guard; a null context or an attrVal that fails this
            // test makes the call return without storing anything.
            if (context != null && !com.alipay.security.mobile.module.commonutils.a.a(attrVal)) {

                try {
                    // 加密
                    String cipherVal = com.alipay.security.mobile.module.commonutils.crypto.i.a(
                            com.alipay.security.mobile.module.commonutils.crypto.i.a(), attrVal);

                    // 存储
                    Map<String, String> valMap = new HashMap<String, String>();
                    // The map carries only this one key, so each call hands localstorage.c exactly
                    // one entry.
                    valMap.put(attrKey, cipherVal);

                    // Any failure here, or in the transform above, is swallowed, and the caller
                    // cannot detect that nothing was stored.
                    com.alipay.security.mobile.module.localstorage.c.a(context, storeName, valMap);

                } catch (Exception e) {
                    // 什么都不做
                }
            }
        }
    }

    /**
     * 存储加密的值（Json）
     *
     * @param storeName  存在于什么key文件
     * @param attrKey    属性key
     * @param attrVal    属性值value
     */
    public static void a(String storeName, String attrKey, String attrVal) {

        // 入参检查
        if (!com.alipay.security.mobile.module.commonutils.a.a(storeName)
                && !com.alipay.security.mobile.module.commonutils.a.a(attrKey)
                    && !com.alipay.security.mobile.module.commonutils.a.a(attrVal)) {

            // All three strings pass the same guard before any work is done, so a value rejected
            // there is never transformed.
            try {
                // 加密
                String cipherVal = com.alipay.security.mobile.module.commonutils.crypto.i.a(
                        com.alipay.security.mobile.module.commonutils.crypto.i.a(), attrVal);

                // 存储
                JSONObject jsonObj = new JSONObject();
                // A new object is built with only this key, so the string handed to storage holds
                // no other keys.
                jsonObj.put(attrKey, cipherVal);

                com.alipay.security.mobile.module.localstorage.a.a(storeName, jsonObj.toString());

            } catch (Exception e) {
                // 什么都不做
            }
        }
    }
}
