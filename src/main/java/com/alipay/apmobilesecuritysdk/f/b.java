/*
 * Returns one random string per process, kept in the static cache field, otherwise read from local
 * storage, otherwise newly made from a random UUID and saved. It is synchronized so that
 * concurrent first calls cannot each create and store a different value.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * vkey随机串获取和存储工具类
 */

public final class b {
    /**
     * Shared cache for every call; it stays empty until the first call fills it.
     */
    private static String a = "";
    private static final String STORE_KEY = "alipay_vkey_random";


    /**
     * 获取并存储vKey随机串, 首先查询缓存中是否已有，如果有则直接用, 没有则立即生成
     */
    public synchronized static String a(Context context) {

        // 缓存没有时读取本地配置，本地配置也没有则立即生成、缓存和本地配置都更新
        if (com.alipay.security.mobile.module.commonutils.a.a(a)
                && com.alipay.security.mobile.module.commonutils.a.a(a = com.alipay.security.mobile.module.localstorage.c.a(
                context, STORE_KEY, "random", ""))) {
            // Runs only when both checks pass; the second check assigned the stored "random" value
            // to the cache first, and this line replaces it.
            a = com.alipay.security.mobile.module.commonutils.crypto.d.a(UUID.randomUUID()
                    .toString());
            String vkey = a;
            if (vkey != null) {
                SharedPreferences.Editor vkeyEdit = context.getSharedPreferences(STORE_KEY, 0).edit();
                if (vkeyEdit != null) {
                    // clear() removes every other key in this preferences file, so "random" is its
                    // only entry; commit() writes synchronously.
                    vkeyEdit.clear();
                    vkeyEdit.putString("random", vkey);
                    vkeyEdit.commit();
                }
            }
        }

        // Once the cache is filled, later calls return it without touching storage.
        return a;
    }
}
